package com.cyralix.gsdk.data.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyralix.ald.ByteUtil;
import com.cyralix.general.CommandG;
import com.cyralix.gsdk.data.enums.EnumCMDSK3;
import com.cyralix.gsdk.device.Product;
import com.cyralix.gsdk.utils.CRCUtils;
import com.cyralix.gsdk.utils.HexUtil;

import org.junit.Test;

public class DataTransferTest {

    @Test
    public void i2cStatusRequestAndReply() {
        Product product = new Product(null);
        // the DSP frame with its inner and outer CRC is the one CommandG writes out
        ResultInfo request = product.GetI2CStatus();
        assertEquals(ByteUtil.bytesToHex(new CommandG().readI2cStatus(true)), HexUtil.bytesToHex(request.data, ""));

        // the aid's reply: header, address, length, command low byte first, status, CRC
        int[] data = {0x03, 0x10, 0x90, 0x00, 0x00, 0x00};
        int[] reply = CRCUtils.addCRC(new int[]{0xFF, 0xFF, 0x00, 6, 0x03, 0x10, 0x10,
                data[0], data[1], data[2], data[3], data[4], data[5]});
        DataTransfer transfer = new DataTransfer();
        ResultInfo result = transfer.Decoding(reply);
        assertTrue(result.Success);
        DataTransferForDSP dsp = (DataTransferForDSP) result.object;
        assertEquals(EnumCMDSK3.GetI2CStatus, dsp.Command.Command);
        assertArrayEquals(data, dsp.DataSection);
        assertTrue(product.UpdateI2CStatus(dsp.DataSection).Success);

        reply[8] ^= 0x01;
        assertFalse(new DataTransfer().Decoding(reply).Success);
    }

    /** A reply whose CRC is right but whose header is no known protocol is unknown data, not a crash. */
    @Test
    public void replyWithAnUnknownHeaderIsUnknownData() {
        int[] reply = CRCUtils.addCRC(new int[]{0x12, 0x34, 0x00, 1, 0x03});
        ResultInfo result = new DataTransfer().Decoding(reply);
        assertFalse(result.Success);
        assertEquals("Unknown data!", result.Message);
    }
}
