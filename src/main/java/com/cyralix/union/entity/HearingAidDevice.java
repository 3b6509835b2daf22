/*
 * Describes one hearing-aid product as the app sees it: identity strings, enum-typed type, port,
 * status and group, counts, and the memory, channel, EQ, ANR and MDA sizes used to build a
 * ProductDefinition. The no-argument constructor sets those sizes, Clone copies most fields into a
 * new instance, and Parcelable support carries a subset of the fields between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Fields
 * outside that subset come back at their initializer values or Java defaults after a round trip.
 */
package com.cyralix.union.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyralix.gsdk.device.ProductDefinition;
import com.cyralix.union.enums.EnumDevicePort;
import com.cyralix.union.enums.EnumDeviceStatus;
import com.cyralix.union.enums.EnumDeviceType;
import com.cyralix.union.enums.EnumProductGroupType;
import com.cyralix.union.enums.EnumProductType;

import java.util.ArrayList;

public class HearingAidDevice implements Parcelable {
    public String productCode;
    public String productName;
    /**
     * These initializers run for every constructor, including the Parcel one. So an object rebuilt
     * from a parcel in which productType was written as null still reports H77.
     */
    public EnumDeviceType deviceType = EnumDeviceType.Binaural;
    public EnumDevicePort devicePort;
    public EnumProductType productType = EnumProductType.H77;
    public EnumProductGroupType groupType;
    public EnumDeviceStatus deviceStatus;
    public int micNumber;
    public String serialNumber;
    /**
     * These start as empty strings, but the Parcel constructor overwrites them with whatever was
     * written, which may be null.
     */
    public String otherSerialNumber = "";
    public String productAddress;
    public String otherAddress = "";
    public String productModel;
    public int programNumber;
    public int channelNum;
    public String remark;
    public String password;
    public int certificationType;
    public Boolean IsSelected = false;

    public int MemoryCount;
    public int ChannelCount;
    public int EQCount;
    public int ANRCount;
    public int MDALength;

    /**
     * None of the three lists is initialised, parcelled or copied by Clone, so each stays null
     * until a caller assigns it.
     */
    public ArrayList<NRLevelInfo> NRLevelInfoList;
    public ArrayList<SceneDifferenceInfo> sceneDifferenceList;
    public ArrayList<SceneDifferenceInfo> memoryDifferenceList;

    /**
     * Passes the five sizes in the order memory, channel, EQ, ANR, MDA length; with the
     * no-argument defaults that is (3, 11, 32, 11, 18).
     */
    public ProductDefinition CreateProductDefinition() {
        return new ProductDefinition(MemoryCount, ChannelCount, EQCount, ANRCount, MDALength);
    }

    /**
     * Strings and enum constants are shared by reference. deviceType, IsSelected and the three
     * lists are not copied, so the clone has Binaural, false and null lists from its own
     * construction.
     */
    public HearingAidDevice Clone() {
        HearingAidDevice ret = new HearingAidDevice();
        ret.productName = this.productName;
        ret.productCode = this.productCode;
        ret.devicePort = this.devicePort;
        ret.productType = this.productType;
        ret.groupType = this.groupType;
        ret.deviceStatus = this.deviceStatus;
        ret.micNumber = this.micNumber;
        ret.serialNumber = this.serialNumber;
        ret.otherSerialNumber = this.otherSerialNumber;
        ret.productAddress = this.productAddress;
        ret.otherAddress = this.otherAddress;
        ret.productModel = this.productModel;
        ret.programNumber = this.programNumber;
        ret.channelNum = this.channelNum;
        ret.remark = this.remark;
        ret.password = this.password;
        ret.certificationType = this.certificationType;

        ret.MemoryCount = this.MemoryCount;
        ret.ChannelCount = this.ChannelCount;
        ret.EQCount = this.EQCount;
        ret.ANRCount = this.ANRCount;
        ret.MDALength = this.MDALength;
        return ret;
    }

    /**
     * Only this constructor sets the sizes; the Parcel constructor leaves them at 0.
     */
    public HearingAidDevice() {
        MemoryCount = 3;
        ChannelCount = 11;
        EQCount = 32;
        ANRCount = 11;
        MDALength = 18;
    }

    @Override
    public String toString() {
        return "HA DeviceInfo{" +
                ", productCode='" + productCode + '\'' +
                ", productType='" + productType + '\'' +
                ", productName='" + productName + '\'' +
                ", productAddress='" + productAddress + '\'' +
                ", otherAddress='" + otherAddress + '\'' +
                ", productSn='" + serialNumber + '\'' +
                ", DeviceStatus=" + deviceStatus +
                ", DevicePort=" + devicePort +
                ", GroupType=" + groupType +
                ", productModel=" + productModel +
                ", ProgramNum=" + programNumber +
                ", ChannelNum=" + channelNum +
                ", remark=" + remark +
                ", Password=" + password +
                ", CertificationType=" + certificationType +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is productCode, four enum names, six strings, then three ints. Adding a
        // field means inserting it at the same position in the Parcel constructor.
        dest.writeString(productCode);
        // null enums are written as null so the reader can skip them
        dest.writeString(productType != null ? String.valueOf(productType) : null);
        dest.writeString(deviceStatus != null ? String.valueOf(deviceStatus) : null);
        dest.writeString(devicePort != null ? String.valueOf(devicePort) : null);
        dest.writeString(groupType != null ? String.valueOf(groupType) : null);
        dest.writeString(productName);
        dest.writeString(productAddress);
        dest.writeString(otherAddress);
        dest.writeString(serialNumber);
        dest.writeString(otherSerialNumber);
        dest.writeString(password);
        dest.writeInt(micNumber);
        dest.writeInt(programNumber);
        dest.writeInt(channelNum);
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray supports typed
     * array creation.
     */
    public static final Creator<HearingAidDevice> CREATOR = new Creator<HearingAidDevice>() {
        @Override
        public HearingAidDevice createFromParcel(Parcel in) {
            return new HearingAidDevice(in);
        }

        @Override
        public HearingAidDevice[] newArray(int size) {
            return new HearingAidDevice[size];
        }
    };

    /**
     * This constructor does not call this(), so the five sizes stay 0 and CreateProductDefinition
     * would give all zeros unless they are set afterwards.
     */
    protected HearingAidDevice(Parcel in) {
        productCode = in.readString();
        String readString = in.readString();
        if (readString != null) {
            // valueOf throws IllegalArgumentException for a string that is not a constant name, so
            // the String.valueOf output written by writeToParcel must match the constant names.
            productType = EnumProductType.valueOf(readString);
        }
        String readString2 = in.readString();
        if (readString2 != null) {
            deviceStatus = EnumDeviceStatus.valueOf(readString2);
        }
        String readString3 = in.readString();
        if (readString3 != null) {
            devicePort = EnumDevicePort.valueOf(readString3);
        }
        String readString4 = in.readString();
        if (readString4 != null) {
            groupType = EnumProductGroupType.valueOf(readString4);
        }
        productName = in.readString();
        productAddress = in.readString();
        otherAddress = in.readString();
        serialNumber = in.readString();
        otherSerialNumber = in.readString();
        password = in.readString();
        // The ints are read last, in the order micNumber, programNumber, channelNum, mirroring the
        // writes.
        micNumber = in.readInt();
        programNumber = in.readInt();
        channelNum = in.readInt();
    }
}
