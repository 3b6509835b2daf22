/*
 * Declares only a private tag taken from its simple class name.
 */
package com.cyralix.gsdk.device.modules.application;

/**
 * 操作模块
 */
public class OperationModule {
    private static final String TAG = OperationModule.class.getSimpleName();

    public OperationModule(){}

}
