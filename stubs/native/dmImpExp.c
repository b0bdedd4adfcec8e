/*
 * 替身：DM 导入导出动态库 libdmImpExp.so（DM 的原库不在本仓库中）。
 * 三个 JNI 函数把调用交给 Java 类 dm.impexp.ImpExpEngine。
 */
#include <jni.h>

static jmethodID engine_method(JNIEnv *env, jclass *engine, const char *name, const char *sig)
{
    *engine = (*env)->FindClass(env, "dm/impexp/ImpExpEngine");
    if (*engine == NULL) {
        return NULL;
    }
    return (*env)->GetStaticMethodID(env, *engine, name, sig);
}

JNIEXPORT jint JNICALL Java_com_dm_impexpJNI_Impexp_dm4Export(JNIEnv *env, jclass cls, jobject input, jobject err)
{
    jclass engine;
    jmethodID method = engine_method(env, &engine, "dm4Export",
        "(Lcom/dm/impexpJNI/InputParameter;Lcom/dm/impexpJNI/ErrorMessage;)I");
    return method == NULL ? 0 : (*env)->CallStaticIntMethod(env, engine, method, input, err);
}

JNIEXPORT jint JNICALL Java_com_dm_impexpJNI_Impexp_dm4Import(JNIEnv *env, jclass cls, jobject input, jobject err)
{
    jclass engine;
    jmethodID method = engine_method(env, &engine, "dm4Import",
        "(Lcom/dm/impexpJNI/InputParameter;Lcom/dm/impexpJNI/ErrorMessage;)I");
    return method == NULL ? 0 : (*env)->CallStaticIntMethod(env, engine, method, input, err);
}

JNIEXPORT jint JNICALL Java_com_dm_impexpJNI_Impexp_dm4DmpInfo(JNIEnv *env, jclass cls)
{
    jclass engine;
    jmethodID method = engine_method(env, &engine, "dm4DmpInfo", "()I");
    return method == NULL ? 0 : (*env)->CallStaticIntMethod(env, engine, method);
}
