/*
 * Calls a method on an object by name at run time through Java reflection. The constructor
 * resolves the method once from the target's class and the parameter types, and invoke() reuses
 * that Method with the given arguments.
 */
package com.lg.lgv33.jp.manual;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjcMsg {

    private static final String TAG = ObjcMsg.class.getSimpleName();

    private NSObject target_;
    private String methodName_;
    private Class<?>[] paramTypes_;
    private Method method_;

    /**
     * コンストラクタ．
     *
     * @param target オブジェクトメソッド呼び出し対象のオブジェクト(not null)．
     * @param methodName メソッド名．
     * @param paramTypes 引数の型．カンマで区切ることで，複数指定ができます．
     * (引数が存在しない場合には，指定しません．)
     */
    public ObjcMsg(NSObject target, String methodName, Class<?>... paramTypes) {
        this.target_ = target;
        this.methodName_ = methodName;
        this.paramTypes_ = paramTypes;

        Class<?> targetClass = this.target_.getClass();

        try {
            // getMethod finds only public methods, including inherited ones; if none matches,
            // method_ stays null and every invoke() call does nothing.
            this.method_ = targetClass.getMethod(this.methodName_, this.paramTypes_);
        }
        catch (SecurityException e) {
        }
        catch (NoSuchMethodException e) {
        }
    }

    /**
     * オブジェクトのメソッドを呼び出します．
     * <b>ただし，失敗した場合は，なにもしません．</b>
     * @param param 引数が存在する場合には，カンマで区切ることで，複数指定ができます．
     */
    public void invoke(Object... param) {

        if (this.method_ != null) {
            try {
                // The param array is passed through as the argument list, so its length and
                // element types must match paramTypes_.
                this.method_.invoke(this.target_, param);
            }
            catch (IllegalArgumentException e) {
            }
            catch (IllegalAccessException e) {
            }
            catch (InvocationTargetException e) {
            }
        }
    }
}
