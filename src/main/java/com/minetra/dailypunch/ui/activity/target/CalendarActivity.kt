/*
 * Shows the calendar for one target that the caller passes as a serialized TargetBean extra, with
 * the target's name as the title. The bean is handed to the calendar fragment through its
 * arguments and is also forwarded to AddTargetActivity from the top-right button. Fragments go
 * through a stack: initFragment pushes and adds them, and checkFragment hides each one and shows
 * the one at the given index, so initFragment must run first.
 */
package com.minetra.dailypunch.ui.activity.target

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.minetra.dailypunch.R
import com.minetra.dailypunch.base.BaseActivity
import com.minetra.dailypunch.bean.TargetBean
import com.minetra.dailypunch.ui.calendar.calendar.fragment.CalendarSimplyFragment
import com.umeng.message.PushAgent
import kotlinx.android.synthetic.main.activity_calendar.*
import java.util.Stack

class CalendarActivity : BaseActivity() {
    /** 栈  */
    private val mFragmentStack = Stack<Fragment>()
    lateinit var targetBean: TargetBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        rl_top_left.setOnClickListener { finish() }
        // The click can only fire after onCreate returns, and by then targetBean has been assigned
        // below.
        tv_top_right.setOnClickListener {
            val intent = Intent(this, AddTargetActivity::class.java)
            intent.putExtra("target_name", "custom")
            intent.putExtra("targetBean", targetBean)
            startActivity(intent)
        }
        targetBean = intent.getSerializableExtra("targetBean") as TargetBean
        tv_top_center.text = targetBean.name
        val bundle = Bundle()
        bundle.putSerializable("targetBean", targetBean)
        // This first access creates the lazy fragment, or finds the one the manager restored after
        // a recreation. Its arguments must be set before initFragment adds it to the manager.
        mCalendarFragment.arguments = bundle
        PushAgent.getInstance(this).onAppStart()
        //友盟统计
        initFragment()

        checkFragment(0)


    }

    /**
     * 日历页
     */

    private val mCalendarFragment: CalendarSimplyFragment by lazy {
        // After a recreation the manager already holds the fragment in this frame, so that
        // fragment is reused instead of creating a second one.
        supportFragmentManager.findFragmentById(R.id.mContentCalendarFrame) as CalendarSimplyFragment? ?: CalendarSimplyFragment()
    }

    /**
     * 显示日历
     */
    private fun initFragment() {
        mFragmentStack.add(mCalendarFragment)
        // A reused fragment is already added, and adding it again would throw.
        if (!mCalendarFragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.mContentCalendarFrame, mCalendarFragment)
                    .commit()
        }
    }

    /**
     * 显示fragment
     */
    private fun checkFragment(position: Int) {
        val ft = supportFragmentManager.beginTransaction()
        for (fragment in mFragmentStack) {
            ft.hide(fragment)
        }
        // position must be below the stack size. Only 0 exists.
        ft.show(mFragmentStack[position])
        ft.commit()
    }
}
