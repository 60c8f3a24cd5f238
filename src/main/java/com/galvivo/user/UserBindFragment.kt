/*
 * Lets the user enter a new password twice, with a show/hide toggle on each field, and submits it
 * through UserProvider. initViews requests user info and routes the submit button and both toggles
 * to onClick. On submit, checkParams reads both fields into the password fields and throws
 * BaseException at the first broken rule, and that message is shown as a toast. A valid password
 * is sent with requestBindPassword while the stateful layout shows loading. Code 200 shows success
 * and closes the host activity; a failure shows an error toast and restores the content.
 */
package com.galvivo.user

import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.galvivo.base.BaseFragment
import com.galvivo.exception.BaseException
import com.galvivo.net.BaseResult
import com.galvivo.net.OnHttpListener
import com.galvivo.user.net.UserModel
import com.galvivo.views.StatefulLayout
import com.galvivo.views.widgets.CommonToast

class UserBindFragment : BaseFragment(), View.OnClickListener {
    /**
     * Filled by checkParams and read by submitBind, so they hold current input only after a check
     * has run.
     */
    private var password: String? = null
    private var repeatPassword: String? = null
    override fun getLayoutId(): Int = R.layout.user_bind_fragment
    override fun initViews() {
        // 1) 触发获取用户信息
        UserProvider.getInstance().getUserInfo()

        // 2) 提交按钮
        view?.findViewById<Button>(R.id.tv_btn_login)?.setOnClickListener(this)

        // 3) 两个“密码可见”切换按钮
        view?.findViewById<ImageView>(R.id.iv_pwd_type)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_pwd_type_2)?.setOnClickListener(this)
    }

    override fun onClick(view: View?)  {
        when (view?.id) {
            R.id.tv_btn_login ->{
                submitBind()
            }
            R.id.iv_pwd_type ->{
                // The parameter named view hides the fragment's root view, so this.view is used to
                // reach the icon and its field.
                visibleAndPwd(this.view!!.findViewById<ImageView>(R.id.iv_pwd_type),this.view!!.findViewById<EditText>(R.id.edit_pass))
            }
            R.id.iv_pwd_type_2 ->{
                visibleAndPwd(this.view!!.findViewById<ImageView>(R.id.iv_pwd_type_2),this.view!!.findViewById<EditText>(R.id.edit_reepass))
            }
        }
    }
    /**
     * 切换可见/不可见，并保持光标在末尾
     */
    private fun visibleAndPwd(iconView: ImageView, editText: EditText) {
        // 1) 切换选中态
        iconView.isSelected = !iconView.isSelected

        // 2) 根据选中态切换图标
        iconView.setImageResource(
            if (iconView.isSelected) R.mipmap.ic_pwd_0 else R.mipmap.ic_pwd_1
        )

        // 3) 根据选中态切换输入类型
        if (iconView.isSelected) {
            // Visible-password variation shows the characters while keeping the text class, and
            // the else branch masks them again.
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        // 4) 重置光标到末尾（如果有内容）
        editText.text?.let {
            // Changing the input type can move the cursor, so it is put back after the last
            // character; for "abc" that is position 3.
            editText.setSelection(it.length)
        }
    }
    /**
     * 校验输入，不通过则直接抛 BaseException
     */
    @Throws(BaseException::class)
    private fun checkParams() {
        password = view?.findViewById<EditText>(R.id.edit_pass)?.text.toString()
        repeatPassword = view?.findViewById<EditText>(R.id.edit_reepass)?.text.toString()
        // An empty first field reports that field's hint as the error message.
        if (TextUtils.isEmpty(password)) {
            throw BaseException(view?.findViewById<EditText>(R.id.edit_pass)?.hint.toString())
        }
        // Allowed lengths are 6 to 12 inclusive: "12345" fails here, and 12 characters pass the
        // next check.
        if (password!!.length < 6) {
            throw BaseException("密码不能小于6位")
        }
        if (password!!.length > 12) {
            throw BaseException("密码不能大于12位")
        }
        if (TextUtils.isEmpty(repeatPassword)) {
            throw BaseException(view?.findViewById<EditText>(R.id.edit_reepass)?.hint.toString())
        }
        // TextUtils.equals compares content, so two fields typed the same pass even though they
        // are separate strings.
        if (!TextUtils.equals(password, repeatPassword)) {
            throw BaseException("两次输入的密码不一致！")
        }
    }

    /**
     * 提交绑定请求
     */
    private fun submitBind() {
        try {
            checkParams()
            val layout = view?.findViewById<StatefulLayout>(R.id.layout_state)
            // Loading is shown only after validation passes, so a rejected input never shows the
            // spinner.
            layout?.showLoading()
            // Only the new password is sent; the other two arguments are null.
            UserProvider.getInstance().requestBindPassword(null, password, null, object : OnHttpListener<BaseResult<UserModel?>?>() {
                    override fun onSuccess(data: BaseResult<UserModel?>?) {
                        // The layout is looked up again when the reply arrives; if the fragment's
                        // view is gone by then, the safe calls skip the update.
                        val layout = view?.findViewById<StatefulLayout>(R.id.layout_state)
                        layout?.showContent()
                        if (data != null && data.getCode() == 200) {
                            CommonToast.getInstance().showSuccess("修改成功！")
                            // 修改成功后关闭页面
                            activity?.finish()
                        } else {
                            val errorMessage = data?.getMessage() ?: "修改失败，请稍后再试！"
                            // A null body or any code other than 200 becomes an exception carrying
                            // the server message, or the fallback text when there is none.
                            throw Exception(errorMessage)
                        }
                    }

                    override fun onFailure(e: Throwable): Boolean {
                        CommonToast.getInstance().showError(e.message)
                        val layout = view?.findViewById<StatefulLayout>(R.id.layout_state)
                        layout?.showContent()
                        return true
                    }
                })
        } catch (e: BaseException) {
            // Only BaseException is caught here, which covers the validation failures from
            // checkParams.
            CommonToast.showToast(e.message)
        }
    }
}
