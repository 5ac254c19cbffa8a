/*
 * Bottom-tab page with no behavior of its own; TabFragment shows its class name.
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.TabFragment;

public class QuestionBankFragment extends TabFragment {
}
