package com.pelrano.assistivetouch.external.provider;

import android.support.v4.a.b;

/**
 * Adds no behaviour of its own; everything comes from the superclass.
 */
public class GenericFileProvider extends b
{

}
