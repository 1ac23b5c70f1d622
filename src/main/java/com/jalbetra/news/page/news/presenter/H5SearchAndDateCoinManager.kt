/*
 * Runs the date-coin reward flow as the SearchAndDateCoinContract view of an H5SearchPresenter
 * that it creates itself. showDateCoinLoading puts the coin dialog into its loading state and asks
 * the presenter for the award. The presenter answers through awardCoinsSuc or awardCoinsfail,
 * which put a result in the dialog and, except for failures other than "105", ask the presenter to
 * reload the date coins. A separate question dialog is built once in init and shown on request.
 * The context must be an Activity, because it is cast to one.
 */
package com.jalbetra.news.page.news.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.news.contract.SearchAndDateCoinContract
import com.jalbetra.news.page.news.view.DateCoinDialog
import com.jalbetra.news.page.usercenter.view.CenterMenuDialog
import com.renlabex.cms.App
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.news.DateCoins
import com.renlabex.cms.utils.AppUtils

class H5SearchAndDateCoinManager(context: Context) : SearchAndDateCoinContract.View {

    private val mContext: Context? = context
    private val mPresenter: SearchAndDateCoinContract.Presenter?
    private val mDateDialog: DateCoinDialog?
    private var mDateQuestionDialog: CenterMenuDialog? = null
    private var mDateQuestionDesc: TextView? = null

    init {
        mPresenter = H5SearchPresenter(this)
        // This cast throws if the context passed in is not an Activity.
        mDateDialog = DateCoinDialog(context as Activity)
        // mContext is already assigned here because its initializer comes before this init block.
        initDateQuestionDialog()
    }

    private fun initDateQuestionDialog(){
        if(mDateQuestionDialog == null && mContext != null){
            // The view is inflated without a parent, so it is not attached here; CenterMenuDialog
            // receives it below.
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_datecoins_question, null, false)
            mDateQuestionDesc = view.findViewById(R.id.id_dialog_datecoins_des) as TextView
            mDateQuestionDialog = CenterMenuDialog(mContext as Activity, view)

            if (view != null) {
                // A tap anywhere on the dialog's content closes it.
                view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        if(mDateQuestionDialog != null){
                            mDateQuestionDialog!!.dismiss()
                        }
                    }
                })
            }



        }
    }

    /**
     * The loading state is shown first, so the presenter's later result callback replaces it in
     * the same dialog.
     */
    fun showDateCoinLoading(){
        if (mDateDialog != null) {
            mDateDialog.showLoading()
        } 

        if (mPresenter != null) {
            mPresenter.awardCoins()
        } 
    }

    fun showDateQuestionDialog(desc :String){
        if(mDateQuestionDesc != null){
            mDateQuestionDesc!!.setText(desc)
        }

        if(mDateQuestionDialog != null){
            // Centers the popup over the Activity's decor view with zero offsets.
            mDateQuestionDialog!!.showAtLocation(
                    (mContext as Activity).getWindow().getDecorView(), Gravity.CENTER, 0, 0)
        }
    }

    fun dismissDateDialog() {
        if (mDateDialog != null) {
            mDateDialog.dismiss()
        } 
    }

    override fun awardCoinsSuc(value: Int) {
        if (mDateDialog != null) {
            // For example, value 20 gives the title "20金币". The false flag here contrasts with the
            // true passed on the "105" failure.
            mDateDialog.showResult(value.toString() + "金币", "奖励已到账", false)
        } 

        if (mPresenter != null) {
            // Reloads the coin data after a successful award.
            mPresenter.loadDateCoins()
        } 
    }

    override fun awardCoinsfail(code: String, msg: String) {
        // code "105" is shown in the dialog, any other failure as a toast
        if (TextUtils.equals(code, "105")) {

            if (mDateDialog != null) {
                mDateDialog.showResult("领取失败", msg, true)
            } 

            if (mPresenter != null) {
                mPresenter.loadDateCoins()
            } 
        } else {

            // Any other failure closes the dialog and reports through a toast on the application
            // context.
            if (mDateDialog != null) {
                mDateDialog.dismiss()
            } 
            AppUtils.showToast(App.getContext(), "领取失败")
        }
    }

    override fun showDialogDateCoin(data: NewsEntity?) {
        if (mDateDialog != null) {
            mDateDialog.showEntity(data)
        } 
    }

    override fun setDateCoinsView(data: DateCoins?) {

    }
}
