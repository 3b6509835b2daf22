-- union_param.db: copied by DBManager from R.raw.union_param on first start; the app only reads it.
-- Rows are read without ORDER BY: SceneDiff, ProductCustomView and ViewNoiseReductionLevel rows
-- are inserted in the order the code takes as meaning (scene 1..6, level 0..4).

-- One row per product code found in advertising data or a QR code. Password (AGA) is the hex
-- connect key; CertificationType 1 marks an OTC product.
CREATE TABLE ProductInfo (
    ProductCode       TEXT,
    ProductModel      TEXT,
    ProductType       TEXT,
    ProgramNum        INTEGER,
    ChannelNum        INTEGER,
    Remark            TEXT,
    Password          TEXT,
    CertificationType INTEGER,
    EQNumber          INTEGER,
    NRLNumber         INTEGER,
    ChannelNumber     INTEGER,
    MDALength         INTEGER
);

INSERT INTO ProductInfo VALUES
    ('120220', 'W3', 'W3', 3, 11, NULL, NULL, 0, 32, 11, 11, 18),
    ('120260', 'W3G', 'W3G', 3, 11, NULL, NULL, 0, 32, 11, 11, 18),
    ('120240', 'W8', 'W8', 3, 11, NULL, NULL, 0, 32, 11, 11, 18),
    ('120386', 'E7R', 'E7R', 3, 11, NULL, '123456', 0, 32, 11, 11, 18),
    ('120520', 'H77', 'H77', 3, 11, NULL, '123456', 1, 32, 11, 11, 18),
    ('120250', 'E7', 'E7', 3, 11, NULL, '123456', 0, 32, 11, 11, 18);

-- WDRC defaults per product type, 11 channels (W: getWdrcInit, AGA: GetDefaultValueForWDRC).
CREATE TABLE InitWdrc (
    ProductType  TEXT,
    ProgramName  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER,
    DataType     TEXT,
    CH1 TEXT, CH2 TEXT, CH3 TEXT, CH4 TEXT, CH5 TEXT, CH6 TEXT,
    CH7 TEXT, CH8 TEXT, CH9 TEXT, CH10 TEXT, CH11 TEXT
);

INSERT INTO InitWdrc VALUES
    ('W3', 'All', 0, 0, 'GainMin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W3', 'All', 0, 0, 'GainMax', 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40),
    ('W3', 'All', 0, 0, 'WDRCCR1', 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5),
    ('W3', 'All', 0, 0, 'WDRCCR2', 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0),
    ('W3', 'All', 0, 0, 'WDRCAgcoTh', 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110),
    ('W3', 'All', 0, 0, 'FrequencyCenter', 250, 500, 750, 1000, 1500, 2000, 2500, 3000, 4000, 5000, 6000),
    ('W3', 'Quiet', 1, 1, 'WDRCGain', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('W3', 'Noise', 2, 2, 'WDRCGain', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('W3', 'Indoor', 3, 1, 'WDRCGain', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('W3', 'Restaurant', 3, 2, 'WDRCGain', 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16),
    ('W3', 'Transportation', 3, 3, 'WDRCGain', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('W3', 'Sports', 3, 4, 'WDRCGain', 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22),
    ('W3', 'Street', 3, 5, 'WDRCGain', 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17),
    ('W3', 'Meeting', 3, 6, 'WDRCGain', 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18),
    ('W3', 'Quiet', 1, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W3', 'Noise', 2, 2, 'GainAdd', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('W3', 'Indoor', 3, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W3', 'Restaurant', 3, 2, 'GainAdd', -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4),
    ('W3', 'Transportation', 3, 3, 'GainAdd', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('W3', 'Sports', 3, 4, 'GainAdd', 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2),
    ('W3', 'Street', 3, 5, 'GainAdd', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('W3', 'Meeting', 3, 6, 'GainAdd', -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2);

INSERT INTO InitWdrc VALUES
    ('W3G', 'All', 0, 0, 'GainMin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W3G', 'All', 0, 0, 'GainMax', 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40),
    ('W3G', 'All', 0, 0, 'WDRCCR1', 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5),
    ('W3G', 'All', 0, 0, 'WDRCCR2', 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0),
    ('W3G', 'All', 0, 0, 'WDRCAgcoTh', 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110),
    ('W3G', 'All', 0, 0, 'FrequencyCenter', 250, 500, 750, 1000, 1500, 2000, 2500, 3000, 4000, 5000, 6000),
    ('W3G', 'Quiet', 1, 1, 'WDRCGain', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('W3G', 'Noise', 2, 2, 'WDRCGain', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('W3G', 'Indoor', 3, 1, 'WDRCGain', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('W3G', 'Restaurant', 3, 2, 'WDRCGain', 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16),
    ('W3G', 'Transportation', 3, 3, 'WDRCGain', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('W3G', 'Sports', 3, 4, 'WDRCGain', 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22),
    ('W3G', 'Street', 3, 5, 'WDRCGain', 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17),
    ('W3G', 'Meeting', 3, 6, 'WDRCGain', 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18),
    ('W3G', 'Quiet', 1, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W3G', 'Noise', 2, 2, 'GainAdd', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('W3G', 'Indoor', 3, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W3G', 'Restaurant', 3, 2, 'GainAdd', -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4),
    ('W3G', 'Transportation', 3, 3, 'GainAdd', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('W3G', 'Sports', 3, 4, 'GainAdd', 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2),
    ('W3G', 'Street', 3, 5, 'GainAdd', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('W3G', 'Meeting', 3, 6, 'GainAdd', -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2);

INSERT INTO InitWdrc VALUES
    ('W8', 'All', 0, 0, 'GainMin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W8', 'All', 0, 0, 'GainMax', 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40),
    ('W8', 'All', 0, 0, 'WDRCCR1', 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5),
    ('W8', 'All', 0, 0, 'WDRCCR2', 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0, 2.0),
    ('W8', 'All', 0, 0, 'WDRCAgcoTh', 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110),
    ('W8', 'All', 0, 0, 'FrequencyCenter', 250, 500, 750, 1000, 1500, 2000, 2500, 3000, 4000, 5000, 6000),
    ('W8', 'Quiet', 1, 1, 'WDRCGain', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('W8', 'Noise', 2, 2, 'WDRCGain', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('W8', 'Indoor', 3, 1, 'WDRCGain', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('W8', 'Restaurant', 3, 2, 'WDRCGain', 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16),
    ('W8', 'Transportation', 3, 3, 'WDRCGain', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('W8', 'Sports', 3, 4, 'WDRCGain', 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22),
    ('W8', 'Street', 3, 5, 'WDRCGain', 17, 17, 17, 17, 17, 17, 17, 17, 17, 17, 17),
    ('W8', 'Meeting', 3, 6, 'WDRCGain', 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18),
    ('W8', 'Quiet', 1, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W8', 'Noise', 2, 2, 'GainAdd', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('W8', 'Indoor', 3, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('W8', 'Restaurant', 3, 2, 'GainAdd', -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4),
    ('W8', 'Transportation', 3, 3, 'GainAdd', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('W8', 'Sports', 3, 4, 'GainAdd', 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2),
    ('W8', 'Street', 3, 5, 'GainAdd', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('W8', 'Meeting', 3, 6, 'GainAdd', -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2);

INSERT INTO InitWdrc VALUES
    ('E7', 'All', 0, 0, 'GainMin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7', 'All', 0, 0, 'GainMax', 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60),
    ('E7', 'Quiet', 1, 1, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('E7', 'Quiet', 1, 1, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('E7', 'Quiet', 1, 1, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('E7', 'Noise', 2, 2, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('E7', 'Noise', 2, 2, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('E7', 'Noise', 2, 2, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('E7', 'Indoor', 3, 1, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('E7', 'Indoor', 3, 1, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('E7', 'Indoor', 3, 1, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('E7', 'All', 0, 0, 'AGCOMin', 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90),
    ('E7', 'All', 0, 0, 'AGCOMax', 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120),
    ('E7', 'All', 0, 0, 'AGCO', 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110),
    ('E7', 'Quiet', 1, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7', 'Noise', 2, 2, 'GainAdd', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('E7', 'Indoor', 3, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

INSERT INTO InitWdrc VALUES
    ('E7R', 'All', 0, 0, 'GainMin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7R', 'All', 0, 0, 'GainMax', 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60),
    ('E7R', 'Quiet', 1, 1, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('E7R', 'Quiet', 1, 1, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('E7R', 'Quiet', 1, 1, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('E7R', 'Noise', 2, 2, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('E7R', 'Noise', 2, 2, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('E7R', 'Noise', 2, 2, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('E7R', 'Indoor', 3, 1, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('E7R', 'Indoor', 3, 1, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('E7R', 'Indoor', 3, 1, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('E7R', 'All', 0, 0, 'AGCOMin', 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90),
    ('E7R', 'All', 0, 0, 'AGCOMax', 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120),
    ('E7R', 'All', 0, 0, 'AGCO', 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110),
    ('E7R', 'Quiet', 1, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7R', 'Noise', 2, 2, 'GainAdd', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('E7R', 'Indoor', 3, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

INSERT INTO InitWdrc VALUES
    ('H77', 'All', 0, 0, 'GainMin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('H77', 'All', 0, 0, 'GainMax', 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60),
    ('H77', 'Quiet', 1, 1, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('H77', 'Quiet', 1, 1, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('H77', 'Quiet', 1, 1, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('H77', 'Noise', 2, 2, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('H77', 'Noise', 2, 2, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('H77', 'Noise', 2, 2, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('H77', 'Indoor', 3, 1, 'WDRCGainLow', 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25),
    ('H77', 'Indoor', 3, 1, 'WDRCGainMid', 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20),
    ('H77', 'Indoor', 3, 1, 'WDRCGainHigh', 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15),
    ('H77', 'All', 0, 0, 'AGCOMin', 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90),
    ('H77', 'All', 0, 0, 'AGCOMax', 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120),
    ('H77', 'All', 0, 0, 'AGCO', 110, 110, 110, 110, 110, 110, 110, 110, 110, 110, 110),
    ('H77', 'Quiet', 1, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('H77', 'Noise', 2, 2, 'GainAdd', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('H77', 'Indoor', 3, 1, 'GainAdd', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

-- Volume, noise reduction and beamforming defaults per program. W: Volume is the device value
-- (shown +10), Beamform 0/180/360. AGA: Volume in dB (-32..0), NrLevel indexes the 5 NR levels.
CREATE TABLE InitGeneral (
    ProductType  TEXT,
    ProgramName  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER,
    Volume       INTEGER,
    NrLevel      INTEGER,
    EQ           INTEGER,
    Beamform     INTEGER
);

INSERT INTO InitGeneral VALUES
    ('W3', 'Quiet', 1, 1, 0, 1, 0, 0),
    ('W3', 'Noise', 2, 2, 0, 3, 0, 180),
    ('W3', 'Indoor', 3, 1, 0, 1, 0, 0),
    ('W3', 'Restaurant', 3, 2, 0, 3, 0, 180),
    ('W3', 'Transportation', 3, 3, 0, 3, 0, 0),
    ('W3', 'Sports', 3, 4, 0, 2, 0, 0),
    ('W3', 'Street', 3, 5, 0, 3, 0, 0),
    ('W3', 'Meeting', 3, 6, 0, 2, 0, 180);

INSERT INTO InitGeneral VALUES
    ('W3G', 'Quiet', 1, 1, 0, 1, 0, 0),
    ('W3G', 'Noise', 2, 2, 0, 3, 0, 180),
    ('W3G', 'Indoor', 3, 1, 0, 1, 0, 0),
    ('W3G', 'Restaurant', 3, 2, 0, 3, 0, 180),
    ('W3G', 'Transportation', 3, 3, 0, 3, 0, 0),
    ('W3G', 'Sports', 3, 4, 0, 2, 0, 0),
    ('W3G', 'Street', 3, 5, 0, 3, 0, 0),
    ('W3G', 'Meeting', 3, 6, 0, 2, 0, 180);

INSERT INTO InitGeneral VALUES
    ('W8', 'Quiet', 1, 1, 0, 1, 0, 0),
    ('W8', 'Noise', 2, 2, 0, 3, 0, 180),
    ('W8', 'Indoor', 3, 1, 0, 1, 0, 0),
    ('W8', 'Restaurant', 3, 2, 0, 3, 0, 180),
    ('W8', 'Transportation', 3, 3, 0, 3, 0, 0),
    ('W8', 'Sports', 3, 4, 0, 2, 0, 0),
    ('W8', 'Street', 3, 5, 0, 3, 0, 0),
    ('W8', 'Meeting', 3, 6, 0, 2, 0, 180);

INSERT INTO InitGeneral VALUES
    ('E7', 'Quiet', 1, 1, -16, 1, 0, 0),
    ('E7', 'Noise', 2, 2, -16, 3, 0, 0),
    ('E7', 'Indoor', 3, 1, -16, 2, 0, 0);

INSERT INTO InitGeneral VALUES
    ('E7R', 'Quiet', 1, 1, -16, 1, 0, 0),
    ('E7R', 'Noise', 2, 2, -16, 3, 0, 0),
    ('E7R', 'Indoor', 3, 1, -16, 2, 0, 0);

INSERT INTO InitGeneral VALUES
    ('H77', 'Quiet', 1, 1, -16, 1, 0, 0),
    ('H77', 'Noise', 2, 2, -16, 3, 0, 0),
    ('H77', 'Indoor', 3, 1, -16, 2, 0, 0);

-- EQ minimum, maximum and default per product type (AGA), 16 columns for 32 bands.
CREATE TABLE InitEQ (
    ProductType  TEXT,
    ProgramName  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER,
    DataType     TEXT,
    CH1 INTEGER, CH2 INTEGER, CH3 INTEGER, CH4 INTEGER, CH5 INTEGER, CH6 INTEGER, CH7 INTEGER, CH8 INTEGER,
    CH9 INTEGER, CH10 INTEGER, CH11 INTEGER, CH12 INTEGER, CH13 INTEGER, CH14 INTEGER, CH15 INTEGER, CH16 INTEGER
);

INSERT INTO InitEQ VALUES
    ('E7', 'All', 0, 0, 'EQMin', -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10),
    ('E7', 'All', 0, 0, 'EQMax', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7', 'All', 0, 0, 'EQ', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5);

INSERT INTO InitEQ VALUES
    ('E7R', 'All', 0, 0, 'EQMin', -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10),
    ('E7R', 'All', 0, 0, 'EQMax', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7R', 'All', 0, 0, 'EQ', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5);

INSERT INTO InitEQ VALUES
    ('H77', 'All', 0, 0, 'EQMin', -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10, -10),
    ('H77', 'All', 0, 0, 'EQMax', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('H77', 'All', 0, 0, 'EQ', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5);

-- Per-channel gain of each scene (AGA), scene 1..6 in order; only differences between scenes count.
CREATE TABLE SceneDiff (
    ProductType  TEXT,
    ProgramName  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER,
    DataType     TEXT,
    CH1 INTEGER, CH2 INTEGER, CH3 INTEGER, CH4 INTEGER, CH5 INTEGER, CH6 INTEGER,
    CH7 INTEGER, CH8 INTEGER, CH9 INTEGER, CH10 INTEGER, CH11 INTEGER
);

INSERT INTO SceneDiff VALUES
    ('E7', 'Indoor', 3, 1, 'SceneDiff', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7', 'Restaurant', 3, 2, 'SceneDiff', -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4),
    ('E7', 'Transportation', 3, 3, 'SceneDiff', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('E7', 'Sports', 3, 4, 'SceneDiff', 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2),
    ('E7', 'Street', 3, 5, 'SceneDiff', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('E7', 'Meeting', 3, 6, 'SceneDiff', -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2);

INSERT INTO SceneDiff VALUES
    ('E7R', 'Indoor', 3, 1, 'SceneDiff', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('E7R', 'Restaurant', 3, 2, 'SceneDiff', -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4),
    ('E7R', 'Transportation', 3, 3, 'SceneDiff', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('E7R', 'Sports', 3, 4, 'SceneDiff', 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2),
    ('E7R', 'Street', 3, 5, 'SceneDiff', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('E7R', 'Meeting', 3, 6, 'SceneDiff', -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2);

INSERT INTO SceneDiff VALUES
    ('H77', 'Indoor', 3, 1, 'SceneDiff', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    ('H77', 'Restaurant', 3, 2, 'SceneDiff', -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4),
    ('H77', 'Transportation', 3, 3, 'SceneDiff', -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5),
    ('H77', 'Sports', 3, 4, 'SceneDiff', 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2),
    ('H77', 'Street', 3, 5, 'SceneDiff', -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3),
    ('H77', 'Meeting', 3, 6, 'SceneDiff', -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2);

-- Noise reduction value of each level 0..4 (AGA product codes), ascending.
CREATE TABLE ViewNoiseReductionLevel (
    ProductCode TEXT,
    ProductType TEXT,
    Level       INTEGER,
    Value       INTEGER
);

INSERT INTO ViewNoiseReductionLevel VALUES
    ('120386', 'E7R', 0, 0),
    ('120386', 'E7R', 1, 6),
    ('120386', 'E7R', 2, 12),
    ('120386', 'E7R', 3, 18),
    ('120386', 'E7R', 4, 24);

INSERT INTO ViewNoiseReductionLevel VALUES
    ('120520', 'H77', 0, 0),
    ('120520', 'H77', 1, 6),
    ('120520', 'H77', 2, 12),
    ('120520', 'H77', 3, 18),
    ('120520', 'H77', 4, 24);

INSERT INTO ViewNoiseReductionLevel VALUES
    ('120250', 'E7', 0, 0),
    ('120250', 'E7', 1, 6),
    ('120250', 'E7', 2, 12),
    ('120250', 'E7', 3, 18),
    ('120250', 'E7', 4, 24);

-- Custom scenes (program 3) per product code and language, ProgramSort 1..6 in order.
CREATE TABLE ProductCustomView (
    ProductCode  TEXT,
    ProductType  TEXT,
    language     TEXT,
    Type         INTEGER,
    ProgramName  TEXT,
    ProgramIndex INTEGER,
    ProgramSort  INTEGER
);

INSERT INTO ProductCustomView VALUES
    ('120220', 'W3', 'en-US', 1, 'Indoor', 3, 1),
    ('120220', 'W3', 'en-US', 2, 'Restaurant', 3, 2),
    ('120220', 'W3', 'en-US', 3, 'Transportation', 3, 3),
    ('120220', 'W3', 'en-US', 4, 'Sports', 3, 4),
    ('120220', 'W3', 'en-US', 5, 'Street', 3, 5),
    ('120220', 'W3', 'en-US', 6, 'Meeting', 3, 6),
    ('120220', 'W3', 'zh-CN', 1, '室内', 3, 1),
    ('120220', 'W3', 'zh-CN', 2, '餐馆', 3, 2),
    ('120220', 'W3', 'zh-CN', 3, '交通', 3, 3),
    ('120220', 'W3', 'zh-CN', 4, '运动', 3, 4),
    ('120220', 'W3', 'zh-CN', 5, '街道', 3, 5),
    ('120220', 'W3', 'zh-CN', 6, '会议', 3, 6),
    ('120220', 'W3', 'zh-TW', 1, '室內', 3, 1),
    ('120220', 'W3', 'zh-TW', 2, '餐館', 3, 2),
    ('120220', 'W3', 'zh-TW', 3, '交通', 3, 3),
    ('120220', 'W3', 'zh-TW', 4, '運動', 3, 4),
    ('120220', 'W3', 'zh-TW', 5, '街道', 3, 5),
    ('120220', 'W3', 'zh-TW', 6, '會議', 3, 6);

INSERT INTO ProductCustomView VALUES
    ('120260', 'W3G', 'en-US', 1, 'Indoor', 3, 1),
    ('120260', 'W3G', 'en-US', 2, 'Restaurant', 3, 2),
    ('120260', 'W3G', 'en-US', 3, 'Transportation', 3, 3),
    ('120260', 'W3G', 'en-US', 4, 'Sports', 3, 4),
    ('120260', 'W3G', 'en-US', 5, 'Street', 3, 5),
    ('120260', 'W3G', 'en-US', 6, 'Meeting', 3, 6),
    ('120260', 'W3G', 'zh-CN', 1, '室内', 3, 1),
    ('120260', 'W3G', 'zh-CN', 2, '餐馆', 3, 2),
    ('120260', 'W3G', 'zh-CN', 3, '交通', 3, 3),
    ('120260', 'W3G', 'zh-CN', 4, '运动', 3, 4),
    ('120260', 'W3G', 'zh-CN', 5, '街道', 3, 5),
    ('120260', 'W3G', 'zh-CN', 6, '会议', 3, 6),
    ('120260', 'W3G', 'zh-TW', 1, '室內', 3, 1),
    ('120260', 'W3G', 'zh-TW', 2, '餐館', 3, 2),
    ('120260', 'W3G', 'zh-TW', 3, '交通', 3, 3),
    ('120260', 'W3G', 'zh-TW', 4, '運動', 3, 4),
    ('120260', 'W3G', 'zh-TW', 5, '街道', 3, 5),
    ('120260', 'W3G', 'zh-TW', 6, '會議', 3, 6);

INSERT INTO ProductCustomView VALUES
    ('120240', 'W8', 'en-US', 1, 'Indoor', 3, 1),
    ('120240', 'W8', 'en-US', 2, 'Restaurant', 3, 2),
    ('120240', 'W8', 'en-US', 3, 'Transportation', 3, 3),
    ('120240', 'W8', 'en-US', 4, 'Sports', 3, 4),
    ('120240', 'W8', 'en-US', 5, 'Street', 3, 5),
    ('120240', 'W8', 'en-US', 6, 'Meeting', 3, 6),
    ('120240', 'W8', 'zh-CN', 1, '室内', 3, 1),
    ('120240', 'W8', 'zh-CN', 2, '餐馆', 3, 2),
    ('120240', 'W8', 'zh-CN', 3, '交通', 3, 3),
    ('120240', 'W8', 'zh-CN', 4, '运动', 3, 4),
    ('120240', 'W8', 'zh-CN', 5, '街道', 3, 5),
    ('120240', 'W8', 'zh-CN', 6, '会议', 3, 6),
    ('120240', 'W8', 'zh-TW', 1, '室內', 3, 1),
    ('120240', 'W8', 'zh-TW', 2, '餐館', 3, 2),
    ('120240', 'W8', 'zh-TW', 3, '交通', 3, 3),
    ('120240', 'W8', 'zh-TW', 4, '運動', 3, 4),
    ('120240', 'W8', 'zh-TW', 5, '街道', 3, 5),
    ('120240', 'W8', 'zh-TW', 6, '會議', 3, 6);

INSERT INTO ProductCustomView VALUES
    ('120386', 'E7R', 'en-US', 1, 'Indoor', 3, 1),
    ('120386', 'E7R', 'en-US', 2, 'Restaurant', 3, 2),
    ('120386', 'E7R', 'en-US', 3, 'Transportation', 3, 3),
    ('120386', 'E7R', 'en-US', 4, 'Sports', 3, 4),
    ('120386', 'E7R', 'en-US', 5, 'Street', 3, 5),
    ('120386', 'E7R', 'en-US', 6, 'Meeting', 3, 6),
    ('120386', 'E7R', 'zh-CN', 1, '室内', 3, 1),
    ('120386', 'E7R', 'zh-CN', 2, '餐馆', 3, 2),
    ('120386', 'E7R', 'zh-CN', 3, '交通', 3, 3),
    ('120386', 'E7R', 'zh-CN', 4, '运动', 3, 4),
    ('120386', 'E7R', 'zh-CN', 5, '街道', 3, 5),
    ('120386', 'E7R', 'zh-CN', 6, '会议', 3, 6),
    ('120386', 'E7R', 'zh-TW', 1, '室內', 3, 1),
    ('120386', 'E7R', 'zh-TW', 2, '餐館', 3, 2),
    ('120386', 'E7R', 'zh-TW', 3, '交通', 3, 3),
    ('120386', 'E7R', 'zh-TW', 4, '運動', 3, 4),
    ('120386', 'E7R', 'zh-TW', 5, '街道', 3, 5),
    ('120386', 'E7R', 'zh-TW', 6, '會議', 3, 6);

INSERT INTO ProductCustomView VALUES
    ('120520', 'H77', 'en-US', 1, 'Indoor', 3, 1),
    ('120520', 'H77', 'en-US', 2, 'Restaurant', 3, 2),
    ('120520', 'H77', 'en-US', 3, 'Transportation', 3, 3),
    ('120520', 'H77', 'en-US', 4, 'Sports', 3, 4),
    ('120520', 'H77', 'en-US', 5, 'Street', 3, 5),
    ('120520', 'H77', 'en-US', 6, 'Meeting', 3, 6),
    ('120520', 'H77', 'zh-CN', 1, '室内', 3, 1),
    ('120520', 'H77', 'zh-CN', 2, '餐馆', 3, 2),
    ('120520', 'H77', 'zh-CN', 3, '交通', 3, 3),
    ('120520', 'H77', 'zh-CN', 4, '运动', 3, 4),
    ('120520', 'H77', 'zh-CN', 5, '街道', 3, 5),
    ('120520', 'H77', 'zh-CN', 6, '会议', 3, 6),
    ('120520', 'H77', 'zh-TW', 1, '室內', 3, 1),
    ('120520', 'H77', 'zh-TW', 2, '餐館', 3, 2),
    ('120520', 'H77', 'zh-TW', 3, '交通', 3, 3),
    ('120520', 'H77', 'zh-TW', 4, '運動', 3, 4),
    ('120520', 'H77', 'zh-TW', 5, '街道', 3, 5),
    ('120520', 'H77', 'zh-TW', 6, '會議', 3, 6);

INSERT INTO ProductCustomView VALUES
    ('120250', 'E7', 'en-US', 1, 'Indoor', 3, 1),
    ('120250', 'E7', 'en-US', 2, 'Restaurant', 3, 2),
    ('120250', 'E7', 'en-US', 3, 'Transportation', 3, 3),
    ('120250', 'E7', 'en-US', 4, 'Sports', 3, 4),
    ('120250', 'E7', 'en-US', 5, 'Street', 3, 5),
    ('120250', 'E7', 'en-US', 6, 'Meeting', 3, 6),
    ('120250', 'E7', 'zh-CN', 1, '室内', 3, 1),
    ('120250', 'E7', 'zh-CN', 2, '餐馆', 3, 2),
    ('120250', 'E7', 'zh-CN', 3, '交通', 3, 3),
    ('120250', 'E7', 'zh-CN', 4, '运动', 3, 4),
    ('120250', 'E7', 'zh-CN', 5, '街道', 3, 5),
    ('120250', 'E7', 'zh-CN', 6, '会议', 3, 6),
    ('120250', 'E7', 'zh-TW', 1, '室內', 3, 1),
    ('120250', 'E7', 'zh-TW', 2, '餐館', 3, 2),
    ('120250', 'E7', 'zh-TW', 3, '交通', 3, 3),
    ('120250', 'E7', 'zh-TW', 4, '運動', 3, 4),
    ('120250', 'E7', 'zh-TW', 5, '街道', 3, 5),
    ('120250', 'E7', 'zh-TW', 6, '會議', 3, 6);

-- Tone steps: per-channel increments of the mellow (hunhou) and clear (qingxi) buttons and the
-- per-channel gain limits, 11 rows each, channel order by Frequency. Limits are integers.
CREATE TABLE ProductQiaoQiao (
    Name            TEXT,
    Frequency       INTEGER,
    CutOffFrequency TEXT,
    Value           TEXT,
    Sort            INTEGER
);

INSERT INTO ProductQiaoQiao VALUES
    ('EQ_adjust_hunhou', 250, NULL, '1', 1),
    ('EQ_adjust_hunhou', 500, NULL, '1', 2),
    ('EQ_adjust_hunhou', 750, NULL, '1', 3),
    ('EQ_adjust_hunhou', 1000, NULL, '0.5', 4),
    ('EQ_adjust_hunhou', 1500, NULL, '0.5', 5),
    ('EQ_adjust_hunhou', 2000, NULL, '0', 6),
    ('EQ_adjust_hunhou', 2500, NULL, '0', 7),
    ('EQ_adjust_hunhou', 3000, NULL, '-0.5', 8),
    ('EQ_adjust_hunhou', 4000, NULL, '-0.5', 9),
    ('EQ_adjust_hunhou', 5000, NULL, '-1', 10),
    ('EQ_adjust_hunhou', 6000, NULL, '-1', 11);

INSERT INTO ProductQiaoQiao VALUES
    ('EQ_adjust_qingxi', 250, NULL, '-1', 1),
    ('EQ_adjust_qingxi', 500, NULL, '-1', 2),
    ('EQ_adjust_qingxi', 750, NULL, '-0.5', 3),
    ('EQ_adjust_qingxi', 1000, NULL, '-0.5', 4),
    ('EQ_adjust_qingxi', 1500, NULL, '0', 5),
    ('EQ_adjust_qingxi', 2000, NULL, '0', 6),
    ('EQ_adjust_qingxi', 2500, NULL, '0.5', 7),
    ('EQ_adjust_qingxi', 3000, NULL, '0.5', 8),
    ('EQ_adjust_qingxi', 4000, NULL, '1', 9),
    ('EQ_adjust_qingxi', 5000, NULL, '1', 10),
    ('EQ_adjust_qingxi', 6000, NULL, '1', 11);

INSERT INTO ProductQiaoQiao VALUES
    ('EQ_adjust_lowlimit', 250, NULL, '0', 1),
    ('EQ_adjust_lowlimit', 500, NULL, '0', 2),
    ('EQ_adjust_lowlimit', 750, NULL, '0', 3),
    ('EQ_adjust_lowlimit', 1000, NULL, '0', 4),
    ('EQ_adjust_lowlimit', 1500, NULL, '0', 5),
    ('EQ_adjust_lowlimit', 2000, NULL, '0', 6),
    ('EQ_adjust_lowlimit', 2500, NULL, '0', 7),
    ('EQ_adjust_lowlimit', 3000, NULL, '0', 8),
    ('EQ_adjust_lowlimit', 4000, NULL, '0', 9),
    ('EQ_adjust_lowlimit', 5000, NULL, '0', 10),
    ('EQ_adjust_lowlimit', 6000, NULL, '0', 11);

INSERT INTO ProductQiaoQiao VALUES
    ('EQ_adjust_highlimit', 250, NULL, '40', 1),
    ('EQ_adjust_highlimit', 500, NULL, '40', 2),
    ('EQ_adjust_highlimit', 750, NULL, '40', 3),
    ('EQ_adjust_highlimit', 1000, NULL, '40', 4),
    ('EQ_adjust_highlimit', 1500, NULL, '40', 5),
    ('EQ_adjust_highlimit', 2000, NULL, '40', 6),
    ('EQ_adjust_highlimit', 2500, NULL, '40', 7),
    ('EQ_adjust_highlimit', 3000, NULL, '40', 8),
    ('EQ_adjust_highlimit', 4000, NULL, '40', 9),
    ('EQ_adjust_highlimit', 5000, NULL, '40', 10),
    ('EQ_adjust_highlimit', 6000, NULL, '40', 11);

-- DBManager stamps the copy with this version; an older file is replaced by a fresh copy.
PRAGMA user_version = 16;
