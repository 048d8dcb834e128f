/* Stand-in for the native code protector's library: the body of TapTapSignInConfirmActivity.onCreate. */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_xd_intl_account_ui_TapTapSignInConfirmActivity_onCreate(JNIEnv *env, jobject self, jobject savedInstanceState)
{
    jclass activity = (*env)->FindClass(env, "android/app/Activity");
    (*env)->CallNonvirtualVoidMethod(env, self, activity,
        (*env)->GetMethodID(env, activity, "onCreate", "(Landroid/os/Bundle;)V"), savedInstanceState);
    if ((*env)->ExceptionCheck(env)) return;

    jclass listenerClass = (*env)->FindClass(env, "com/xd/intl/account/ui/ActivityConfirmListener");
    jobject listener = (*env)->NewObject(env, listenerClass,
        (*env)->GetMethodID(env, listenerClass, "<init>", "(Lcom/xd/intl/account/ui/TapTapSignInConfirmActivity;)V"), self);
    jclass dialogClass = (*env)->FindClass(env, "com/xd/intl/account/ui/TapTapSignInConfirmDialogFragment");
    (*env)->CallStaticVoidMethod(env, dialogClass,
        (*env)->GetStaticMethodID(env, dialogClass, "show",
            "(Landroid/app/Activity;Lcom/xd/intl/account/ui/TapTapSignInConfirmDialogFragment$ITapSignInConfirmListener;)V"),
        self, listener);
}
