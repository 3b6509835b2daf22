-- union_record.db: copied by DBManager from R.raw.union_record on first start, then filled by the app.
-- Ships empty. The tables DBManager's upgrade drops belong to older files and are not here.

-- Fitted gains per product code, program and side (DataBaseUtils.insertWdrc / getWdrcFitting).
CREATE TABLE FittingWdrc (
    ProductCode  TEXT,
    Address      TEXT,
    ProgramName  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER,
    Side         TEXT,
    DataType     TEXT,
    CH1 TEXT, CH2 TEXT, CH3 TEXT, CH4 TEXT, CH5 TEXT, CH6 TEXT,
    CH7 TEXT, CH8 TEXT, CH9 TEXT, CH10 TEXT, CH11 TEXT
);

-- Saved devices (MyDeviceActivity.connectGatt, DataBaseUtils.getConnectedDeviceAll).
CREATE TABLE ConnectedDeviceList (
    ProductCode    TEXT,
    ProductType    TEXT,
    ProductName    TEXT,
    ProductAddress TEXT,
    serialNumber   TEXT,
    port           INTEGER,
    OtherAddress   TEXT
);

-- DBManager stamps the copy with this version; a current file is never upgraded.
PRAGMA user_version = 14;
