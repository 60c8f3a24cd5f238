/*
 * Hosts UserBindFragment, found by id in its layout, under a back button and a title. Activity
 * results go through the base handling first and are then passed on to that fragment. start()
 * opens the screen from any Context.
 */
package com.galvivo.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.galvivo.base.BaseActivity

class UserBindActivity : BaseActivity(), View.OnClickListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserBindActivity::class.java))
        }
    }
    private var bindFragment: UserBindFragment? = null
    override fun getLayoutId(): Int = R.layout.user_bind_activity

    override fun initView(savedInstanceState: Bundle?) {
        // Casting to the nullable type yields null when no fragment has this id, but a fragment of
        // another class would throw.
        bindFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_bind) as UserBindFragment?

        // 返回按钮
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.edit_pwd)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment sees the result only if it was found in initView; otherwise results stop
        // here.
        bindFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.image_back -> finish()
        }
    }

}
