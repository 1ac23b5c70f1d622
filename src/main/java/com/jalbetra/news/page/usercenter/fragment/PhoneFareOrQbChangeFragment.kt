/*
 * Inflates a fixed layout and keeps the type string passed in its arguments; callers create it
 * with newInstance so that init, called by the base fragment, can read the "type" key back.
 */
package com.jalbetra.news.page.usercenter.fragment

import android.os.Bundle
import android.view.View
import com.jalbetra.news.R
import com.renlabex.cms.common.base.BaseFragment

class PhoneFareOrQbChangeFragment: BaseFragment() {
    companion object {
        fun newInstance(type: String): PhoneFareOrQbChangeFragment {
            val fragment: PhoneFareOrQbChangeFragment = PhoneFareOrQbChangeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts empty but becomes null in init when the arguments have no "type" key.
     */
    private var type: String? = ""

    override fun init(view: View?) {
        type = arguments?.getString("type")
    }

    override fun layoutID(): Int {
        return R.layout.fragment_phonefare_or_qb_change;
    };

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
