/*
 * Result codes for app-level operations. Negative values are failures detected by the app, 0 is
 * OK, and positive values report I2C status word bits or device replies.
 */
package com.cyralix.gsdk.data.enums;

/**
 * 错误码 字段列表
 */
public enum EnumErrorALG {
    unidentifiable(-102),
    SaveAndLoadErr(-101),
    /*
     * 未知的错误
     * 包括操作期间出现的1--5位，预制定义标准类型不包含的类型
     * 以及其它APP无法定义的未知的类型
     * - 1：0x01，I2C状态字的第1位
     * - 2：0x02，I2C状态字的第2位
     * - 3：0x04，I2C状态字的第3位
     * - 4：0x08，I2C状态字的第4位
     * - 5：0x10，I2C状态字的第5位
     *  */
    Unknown(-100),
    /*
     * 发送并接收数据错误
     * 未连接、未授权、发送通道错误、接收通道错误、断开连接
     * */
    SendAndReceive(-99),
    //数据为空包括没有接收到有效数据，查询数据为空，发送指令为空
    DataEmpty(-98),
    /*
     * 读取数据、设置数据时的数据长度错误、CRC错误、解码过程错误
     * 包括了读取数据、从返回数据转换时，其IIC的转换计数和解析的长度不对应
     * 或者设置数据时，本来数据就不正确，或者发送的数据长度和指令里的不对等
     * */
    IncorrectDataLength(-97),
    IncorrectData(-96),
    CTK_Err(-95),
    EEPROM_ERR(-94),
    CRC_Err(-93),
    OK(0),

    /**
     * Most of these are single bits of the status word. get matches only exact values, so a status
     * with several bits set, such as 0x05, returns null, while 3 has its own constant.
     */
    I2C_STATUS_WRONG_STATUS_POS(1),
    I2C_STATUS_WRONG_CMD_POS(2),
    Read_Failed_OR_Invalid(3),
    I2C_STATUS_WRONG_CHKSM_CMD_POS(4),
    I2C_STATUS_WRONG_CHCKSM_DATA_POS(8),
    I2C_STATUS_WRONG_TIMEOUT_POS(16),

    I2C_STATUS_WRONG_Key_POS(32),
    I2C_STATUS_MBC_TOO_MANY_PARAMETERS_POS(64),
    Unrecognized(0X80),
    FeedbackPathTestFailed(0X85);

    private final int data;//声明私有变量

    EnumErrorALG(int data) {

        this.data = data;
    }

    //get方法
    public int getValue() {
        return this.data;
    }

    /**
     * Linear scan; for example, 0x85 finds FeedbackPathTestFailed, while -1 returns null.
     */
    public static EnumErrorALG get(int code) {
        EnumErrorALG[] typeList = values();
        for (EnumErrorALG item : typeList) {
            if (item.data == code) {
                return item;
            }
        }
        return null;
    }
}
