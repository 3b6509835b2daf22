/*
 * Turns a device error reply of at least two values into an error group and an error code, and can
 * copy or print that pair. GetInstance builds the object from the reply, Clone copies it, and
 * toString prints both enum names.
 */
package com.cyralix.gsdk.data.info;

import com.cyralix.gsdk.data.enums.EnumError;
import com.cyralix.gsdk.data.enums.EnumErrorGroup;

public class DataTransferForError {

    public EnumErrorGroup Group;

    public EnumError error;

    /**
     * 复制一份
     *
     * @return
     */
    public DataTransferForError Clone() {
        DataTransferForError dataTransferForError = new DataTransferForError();
        dataTransferForError.error = this.error;
        dataTransferForError.Group = this.Group;
        return dataTransferForError;
    }


    /**
     * Reads only the first two values, and any values after them are ignored; null or shorter
     * input gives null. For example, {0x01, 0x02} looks up error code 0x0102 and group 0x01.
     */
    public static DataTransferForError GetInstance(int[] paramerters) {

        if (paramerters == null) return null;
        if (paramerters.length < 2) return null;
        DataTransferForError error = new DataTransferForError();
        error.error = EnumError.get(paramerters[0] << 8 | paramerters[1]);
        error.Group = EnumErrorGroup.get(paramerters[0]);
        return error;
    }

    @Override
    public String toString() {
        // If Group or error is null, name() throws, and the exception's message is returned in
        // place of the text.
        StringBuffer sb = null;
        try {
            sb = new StringBuffer();
            sb.append("Group:" + Group.name())
                    .append(", error:" + error.name());
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
        return sb.toString();
    }
}
