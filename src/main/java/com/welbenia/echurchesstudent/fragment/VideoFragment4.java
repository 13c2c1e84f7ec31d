/*
 * A support-library Fragment subclass that declares no members of its own.
 */
package com.welbenia.echurchesstudent.fragment;

import android.support.v4.app.Fragment;

public class VideoFragment4 extends Fragment {
}
