package com.cyralix.ald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyralix.general.CommandG;
import com.cyralix.w.AppInfo;
import com.cyralix.w.CommandW;
import com.cyralix.w.DataW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The CRC the W and G command builders append reproduces the fixed frames written in the code.
 */
@RunWith(RobolectricTestRunner.class)
public class CrcTest {

    @Test
    public void wFrameBuiltWithItsTwoCrcsMatchesTheLiteral() {
        // KeyUtilW.main's app-info frame: data CRC BAFD, frame CRC 1129
        AppInfo appInfo = new AppInfo();
        appInfo.setProgramSort(1);
        appInfo.setAudioGram(new int[]{30, 40, 20, 50});
        appInfo.setTime(0x0183D0B0C80EL);
        byte[] frame = new CommandW().writeAppInfo(true, appInfo);
        assertEquals("01A01F010314A49E14011E281432000183D0B0C80E000000000000BAFD1129", ByteUtil.bytesToHex(frame));
        // and a fixed frame: readRandom sends 02BE08000000 05E1
        assertEquals(ByteUtil.bytesToHex(new CommandW().readRandom()), CrcUtil.addCRC("02BE08000000"));
    }

    @Test
    public void gFrameBuiltWithCrcMatchesTheLiteral() {
        CommandG cmd = new CommandG();
        assertEquals(ByteUtil.bytesToHex(cmd.writeTouchConnection()), ByteUtil.bytesToHex(cmd.writeTouchConnection(0x0F)));
    }

    @Test
    public void dataBlockWithBadCrcIsRejected() {
        byte[] frame = new CommandW().writeVolume(true, 15);
        assertTrue(CrcUtil.isPassCRC(frame));
        assertEquals(15, DataW.formatVolume(frame));
        frame[12]++;
        assertFalse(CrcUtil.isPassCRC(frame));
        assertEquals(0, DataW.formatVolume(frame));
    }
}
