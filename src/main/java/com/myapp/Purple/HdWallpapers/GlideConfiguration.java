package com.myapp.Purple.HdWallpapers;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public final void a(GlideBuilder glideBuilder) {
        // Asks Glide to prefer ARGB_8888 decoding, at four bytes per pixel.
        glideBuilder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
