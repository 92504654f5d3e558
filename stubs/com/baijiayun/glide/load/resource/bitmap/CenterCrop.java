// Stand-in for the image SDK's repackaged Glide: the served Glide's CenterCrop.
package com.baijiayun.glide.load.resource.bitmap;

public class CenterCrop extends com.bumptech.glide.load.resource.bitmap.CenterCrop {
}
