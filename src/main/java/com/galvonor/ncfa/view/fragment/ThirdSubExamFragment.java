package com.galvonor.ncfa.view.fragment;

/**
 * The sub-exams of one exam, as SubExamAdapter sends them with "examdata" and "name": the same
 * list as SecondSubExamFragment.
 */
public class ThirdSubExamFragment extends SecondSubExamFragment {
}
