/*
 * Shows the targets for one day as a three-column grid and lets the user punch in or cancel a
 * punch by tapping an item. Each resume reloads the list from TargetQueryUtil using the
 * "query_date" argument, rebuilds the adapter and toggles between the grid and an empty view. A
 * tap checks the day key and the item's time window, then either adds or removes a date in the
 * bean's punchDates, adjusts its counters, saves it through the DAO and refreshes the adapter.
 * mTargetList, targetBean and punchDialog are shared between the click handler and the dialog
 * callbacks.
 */
package com.minetra.dailypunch.ui.fragment

import adapter.TargetGridAdapter
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.minetra.dailypunch.R
import com.minetra.dailypunch.bean.TargetBean
import com.minetra.dailypunch.ui.activity.target.TargetSelectActivity
import com.minetra.dailypunch.ui.view.PunchDialog
import com.minetra.dailypunch.utils.DateUtil
import com.minetra.dailypunch.utils.LogUtil
import com.minetra.dailypunch.utils.TargetQueryUtil
import com.umeng.analytics.MobclickAgent
import database.DBRepository
import kotlinx.android.synthetic.main.fragment_target_list.*

class TargetGridListFragment : Fragment() {

    private lateinit var queryDate: String
    private var mTargetList: ArrayList<TargetBean> = arrayListOf()
    lateinit var punchDialog: PunchDialog
    lateinit var targetBean: TargetBean
    var targetGridAdapter: TargetGridAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_target_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreateView means changes made in TargetSelectActivity
        // appear when the user returns.
        initData()
    }

    /**
     * 加载目标
     */
    private fun initData() {
        // The "query_date" argument must be set; the !! throws if it is missing.
        queryDate = arguments?.getString("query_date")!!
        mTargetList.clear()
        val list = DBRepository.getDaoSession().targetBeanDao.loadAll()
        // If loadAll returns null, mTargetList stays the cleared empty list, so the empty view is
        // shown.
        if (list != null) {
            // The cast requires TargetQueryUtil to return an ArrayList; otherwise it throws
            // ClassCastException.
            mTargetList = TargetQueryUtil.getTargetsByDay(queryDate) as ArrayList<TargetBean>
            LogUtil.log("通过日期查询目标列表111111", mTargetList.toString())
        }
        if (mTargetList.isNotEmpty()) {
            ll_no_data.visibility = View.GONE
            rv_target.visibility = View.VISIBLE
        } else {
            ll_no_data.visibility = View.VISIBLE
            rv_target.visibility = View.GONE
        }
        // Tapping the empty view opens target selection and records an analytics event.
        ll_no_data.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, TargetSelectActivity::class.java))
                MobclickAgent.onEvent(activity, "UM_TARGET_SELECT_TARGET_CUSTOM")
            }
        })

        rv_target.layoutManager =
            GridLayoutManager(activity, 3)
        LogUtil.log("通过日期查询目标列表111111444444", mTargetList.toString())
        // A new adapter is built on each resume around the mTargetList reference, so bean edits in
        // the click handler appear after notifyDataSetChanged.
        targetGridAdapter =
            TargetGridAdapter(activity, mTargetList, queryDate)
        rv_target.adapter = targetGridAdapter
        targetGridAdapter?.setOnItemClickListener(object :
            TargetGridAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                LogUtil.log("通过日期查询目标列表111111222222", mTargetList.toString())
                targetBean = mTargetList[position]
                LogUtil.log("打卡操作bean", targetBean.toString())
                // Removing the colons turns "08:30" into 830, so times compare as integers; for
                // example, a current time of 14:05 becomes 1405 > 830. toInt throws if anything
                // other than digits remains.
                var startTime = mTargetList[position].punchStartTime.replace(":", "").toInt()
                val stopTime = mTargetList[position].punchEndTime.replace(":", "").toInt()
                val currentTime =
                        DateUtil.formatCurrentTime(DateUtil.FORMAT_TIME).replace(":", "").toInt()
                // Time-window checks apply only to the "今" key; "明" is always rejected, and "昨"
                // skips these checks.
                if ((queryDate == "今" && currentTime < startTime) || queryDate == "明") {
                    Toast.makeText(activity, "该时段不能打卡!", Toast.LENGTH_SHORT).show()
                    return
                } else if (queryDate == "今" && currentTime > stopTime) {
                    Toast.makeText(activity, "打卡时间已过！", Toast.LENGTH_SHORT).show()
                    return
                } else {
                    // The target already holds this day's date, so the tap means cancel, which the
                    // "昨" key does not allow.
                    if (targetBean.punchDates != null && targetBean.punchDates.size != 0 &&
                            targetBean.punchDates.contains(TargetQueryUtil.getDateByDay(queryDate))) {
                        if (queryDate == "昨") {
                            Toast.makeText(activity, "该时段不能取消打卡！", Toast.LENGTH_SHORT).show()
                            return
                        }
                        //取消打卡
                        punchDialog =
                                PunchDialog(activity, object : PunchDialog.PunchDialogListener {
                                    override fun onCancel() {
                                        punchDialog.dismiss()
                                    }

                                    // On confirm, the count drops by one and processType returns
                                    // to "0" while the count is below punchTotalAmount. The date
                                    // removed is the current formatted date, not the queried one.
                                    override fun onConfirm() {
                                        targetBean.type = 0
                                        targetBean.punchCount = targetBean.punchCount - 1
                                        if (targetBean.punchTotalAmount - targetBean.punchCount > 0) {
                                            targetBean.processType = "0"
                                        }
                                        if(targetBean.punchDates!= null && targetBean.punchDates.size > 0)
                                        {
                                            targetBean.punchDates.remove(DateUtil.formatCurrentTime(DateUtil.FORMAT_DATE))
                                            targetBean.punchCountThisWeek = TargetQueryUtil.countInWeek(targetBean.punchDates)
                                            if(targetBean.punchDates == null){
                                                targetBean.punchDates = arrayListOf()
                                            }
                                        }

                                        // The bean is persisted before the grid is refreshed.
                                        DBRepository.getDaoSession().targetBeanDao.update(targetBean)
                                        punchDialog.dismiss()
                                        rv_target.adapter.notifyDataSetChanged()
                                    }
                                })
                        punchDialog.show()
                    } else {
                        // No punch exists for the "昨" date, and a past day cannot be punched.
                        if (queryDate == "昨") {
                            Toast.makeText(activity, "打卡时间已过！", Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            //打卡
                            if (targetBean.punchDates != null && targetBean.punchDates.size > 0 && TargetQueryUtil.countInWeek(targetBean.punchDates) >= targetBean.punchWeekAmount
                            ) {
                                Toast.makeText(activity, "本周已完成打卡目标！",
                                        Toast.LENGTH_SHORT).show()
                                return
                            }
                            targetBean.type = 1
                            targetBean.punchCount = targetBean.punchCount + 1

                            if (targetBean.punchDates != null && targetBean.punchDates.size > 0 ) {
                                if(!targetBean.punchDates.contains(DateUtil.formatCurrentTime(DateUtil.FORMAT_DATE))){
                                    targetBean.punchDates.add(DateUtil.formatCurrentTime(DateUtil.FORMAT_DATE))
                                }
                                targetBean.punchCountThisWeek = targetBean.punchDates.size
                                targetBean.punchCountThisWeek = TargetQueryUtil.countInWeek(targetBean.punchDates)
                            } else {
                                // For the first punch, a fresh list is created and the weekly
                                // count starts at 1.
                                val punchDates = ArrayList<String>()
                                punchDates.add(DateUtil.formatCurrentTime(DateUtil.FORMAT_DATE))
                                targetBean.punchDates = punchDates
                                targetBean.punchCountThisWeek = 1

                            }
                            // The target is marked complete only when the count reaches the total
                            // exactly; for example, total 10 with the count going from 9 to 10
                            // gives 0.
                            if (targetBean.punchTotalAmount - targetBean.punchCount == 0) {
                                targetBean.processType = "1"
                            }
                            DBRepository.getDaoSession().targetBeanDao.update(targetBean)
                            rv_target.adapter.notifyDataSetChanged()
                            Toast.makeText(activity, "打卡成功！", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // A return in any rejection branch exits onItemClick, so this event is logged only
                // for completed punches or a shown cancel dialog.
                MobclickAgent.onEvent(activity, "UM_TARGET_PUNCH_CLICK")
                LogUtil.log("通过日期查询目标列表1111113333", mTargetList.toString())
            }
        })
    }

    // Only the base-class teardown runs here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
