/*
 * Bottom-tab page with no behavior of its own; TabFragment shows its class name.
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.TabFragment;

public class FeaturedCourseOneFragment extends TabFragment {
}
