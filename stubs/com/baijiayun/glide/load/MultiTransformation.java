// Stand-in for the image SDK's repackaged Glide: the served Glide's MultiTransformation.
package com.baijiayun.glide.load;

import com.bumptech.glide.load.Transformation;

public class MultiTransformation<T> extends com.bumptech.glide.load.MultiTransformation<T> {
    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        super(transformations);
    }
}
