// Stand-in for the Glide copy the live SDK ships: the served Glide's type under the copy's name.
package com.baijiayun.glide.request.transition

typealias Transition<R> = com.bumptech.glide.request.transition.Transition<R>
