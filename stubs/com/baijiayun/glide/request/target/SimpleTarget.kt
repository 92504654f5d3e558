// Stand-in for the Glide copy the live SDK ships: the served Glide's type under the copy's name.
package com.baijiayun.glide.request.target

typealias SimpleTarget<Z> = com.bumptech.glide.request.target.SimpleTarget<Z>
