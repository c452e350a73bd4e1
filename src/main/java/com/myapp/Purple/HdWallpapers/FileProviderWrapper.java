/*
 * Declares FileProvider under this app's own class name.
 */
package com.myapp.Purple.HdWallpapers;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
