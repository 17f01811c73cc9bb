#include <jni.h>

/* The key the portal checks in the X-App-Auth header. It is given to the build as the
   environment variable NEWTVAPP_SECRET_KEY (prepare.sh passes it as APP_SECRET_KEY);
   without it the key is empty. */
#ifndef APP_SECRET_KEY
#define APP_SECRET_KEY ""
#endif

JNIEXPORT jstring JNICALL Java_com_cylatia_newtvapp_MainActivity_getSecretKey(JNIEnv *env, jobject thiz) {
  return (*env)->NewStringUTF(env, APP_SECRET_KEY);
}
