/*
 * Lists the stored targets whose processType matches the fragment's "target_type" argument,
 * reloading them from the greenDAO session on every resume. initData queries the targets, switches
 * between the empty placeholder and the RecyclerView, builds a fresh adapter, and attaches its
 * click, swipe and long-click listeners. Those listeners open the calendar or edit screens, or
 * delete a target by adapter position. A long press opens a popup whose update and delete actions
 * use the same positions. Every delete calls initData again, so the list and adapter are rebuilt
 * from the database.
 */
package com.minetra.dailypunch.ui.fragment

import adapter.TargetListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.minetra.dailypunch.R
import com.minetra.dailypunch.bean.TargetBean
import com.minetra.dailypunch.greendao.gen.TargetBeanDao
import com.minetra.dailypunch.ui.activity.target.AddTargetActivity
import com.minetra.dailypunch.ui.activity.target.CalendarActivity
import com.minetra.dailypunch.ui.activity.target.TargetSelectActivity
import com.minetra.dailypunch.ui.view.DeleteDialog
import com.minetra.dailypunch.ui.view.PunchDialog
import com.minetra.dailypunch.utils.LogUtil
import database.DBRepository
import kotlinx.android.synthetic.main.fragment_target_list.*

class TargetListFragment : Fragment() {
    // Replaced by a new instance on every initData call, so any earlier reference points at a
    // detached adapter.
    var targetListAdapter: TargetListAdapter? = null
    // Adapter positions index into this list. Listeners read the field rather than a captured
    // copy, so after a reload they see the newest list.
    private var targetList = ArrayList<TargetBean>()
    lateinit var punchDialog: PunchDialog
    lateinit var deleteDialog: DeleteDialog
    private var targetType: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_target_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        // The fragment must be created with a "target_type" string argument. If it is missing, the
        // !! throws a NullPointerException on resume.
        targetType = arguments?.getString("target_type")!!
        // If loadAll returns null, the list stays empty after this clear, and the placeholder is
        // shown below.
        targetList.clear()
        if (DBRepository.getDaoSession().getTargetBeanDao().loadAll() != null) {
            // Replaces the list instance instead of filling it, so the adapter created below must
            // be built after this load. Only targets whose processType is targetType are listed.
            targetList = DBRepository.getDaoSession().getTargetBeanDao().queryBuilder().where(TargetBeanDao.Properties.processType.eq(targetType)).list() as ArrayList<TargetBean>
        }
        if (targetList.isNotEmpty()) {
            ll_no_data.visibility = View.GONE
            rv_target.visibility = View.VISIBLE
        } else {
            ll_no_data.visibility = View.VISIBLE
            rv_target.visibility = View.GONE
        }

        // The placeholder opens the target picker when there are no targets of this type.
        ll_no_data.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, TargetSelectActivity::class.java))
            }

        })

        // The layout manager and adapter are recreated on each resume and after each delete, not
        // just updated.
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_target.layoutManager = manager
        targetListAdapter = TargetListAdapter(activity, targetList)
        rv_target.adapter = targetListAdapter

        targetListAdapter?.setOnItemClickListener(object : TargetListAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                startActivity(Intent(activity, CalendarActivity::class.java).putExtra("targetBean", targetList[pos]))
            }

        })


        targetListAdapter?.setOnSwipeListener(object : TargetListAdapter.SwipeListener {
            override fun onUpdate(pos: Int) {
                startActivity(Intent(activity, AddTargetActivity::class.java).putExtra("target_name", "custom").putExtra("targetBean", targetList[pos]))
            }

            override fun onDelete(pos: Int) {
                // Reloading right after the delete rebuilds the adapter from the database, so
                // later positions match the rows that remain.
                DBRepository.getDaoSession().getTargetBeanDao().delete(targetList[pos])
                initData()
            }
        })

        targetListAdapter?.setOnItemLongClickListener(object : TargetListAdapter.OnItemLongClickListener {
            override fun onItemLongClick(pos: Int) {
                // activity is null once the fragment is detached, and the popup is skipped in that
                // case.
                activity?.let { hostActivity ->
                    showPopup(
                        hostActivity,
                        rl_target_list,
                        pos
                    )
                }
            }

        })

    }


    /**
     * 显示PopupWindow
     */

    fun showPopup(context: Activity, v: View, pos: Int) {
        var view =
            context.layoutInflater.inflate(R.layout.layout_pop_home_add, null)
        // The popup is 200 dp wide (converted to pixels by LogUtil.dp2px), and its height wraps
        // the inflated layout.
        val popWindow = PopupWindow(view, LogUtil.dp2px(getActivity(), 200F), RelativeLayout.LayoutParams.WRAP_CONTENT)
        // 设置点击外面可以取消显示
        popWindow.isOutsideTouchable = true
        // 设置可以获取焦点
        popWindow.isFocusable = true
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popHeight = view.measuredHeight
        val popWidth: Int = view.measuredWidth
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // The popup is centred vertically over rl_target_list only on KitKat and above. Below that
        // it is never shown, though its click listeners are still attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popWindow.showAtLocation(
                v,
                Gravity.CENTER_VERTICAL, 0, 0
            )
        }
        // Both views come from the popup's content view, which is the layout inflated above.
        val tv_update = popWindow.contentView.findViewById<TextView>(R.id.tv_update)
        val tv_delete = popWindow.contentView.findViewById<TextView>(R.id.tv_delete)
        tv_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, AddTargetActivity::class.java)
                intent.putExtra("target_name", "custom")
                intent.putExtra("targetBean", targetList[pos])
                startActivity(intent)
                popWindow.dismiss()
            }

        })

        tv_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // pos can be stale if the list was reloaded while the popup stayed open, so the
                // delete only runs for an index still inside the list. initData runs either way.
                if (targetList.size > 0 && targetList.size > pos) {
                    DBRepository.getDaoSession().getTargetBeanDao().delete(targetList[pos])
                }
                initData()
                popWindow.dismiss()

            }

        })


    }


    // Only defers to the superclass. The popup and listeners are not cleared here.
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
