/*
 * Bottom-tab page with no behavior of its own; TabFragment shows its class name.
 */
package com.prisavan.fragments;

public class QuestionBankCourseFragment extends TabFragment {
}
