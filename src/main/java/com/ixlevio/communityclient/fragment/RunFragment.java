/*
 * Adds nothing to BaseFragment; AppTest expects it as page 0.
 */
package com.ixlevio.communityclient.fragment;

import com.ixlevio.communityclient.BaseFragment;

public class RunFragment extends BaseFragment {
}
