package com.cyralix.ald;

/**
 * Description: 占位
 */

public final class R {

    private R() {
    }

}
