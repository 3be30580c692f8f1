/*
 * Subclasses FileProvider with no changes, so every behavior comes from FileProvider.
 */
package com.pelrano.assistivetouch.external.provider;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider
{

}
