package com.cyralix.union.init;

/**
 * The initialization WDRC data structure
 */
public class InitWdrc
{
}
