/*
 * Stand-in for the SESAM-Vitale native library apiLecteurSV / apiLecteurSVx64: exports the 20 JNI
 * methods of fr.pelneno.SesamVitale and hands each call, with its arguments, to the static method of
 * the same name in the Java stand-in fr.pelneno.stubs.apilecteursv.ApiLecteurSV, returning its
 * StreamSV. Built by the Maven build (gcc, JNI headers of the JDK) into target/native/.
 */
#include <jni.h>

#define STUB_CLASS "fr/pelneno/stubs/apilecteursv/ApiLecteurSV"
#define SIG_RET "Lfr/pelneno/fse/tools/fsv/library/StreamSV;"
#define STR "Ljava/lang/String;"

static jmethodID methode(JNIEnv *env, jclass *cls, const char *nom, const char *sig)
{
    *cls = (*env)->FindClass(env, STUB_CLASS);
    if (*cls == NULL) return NULL;
    return (*env)->GetStaticMethodID(env, *cls, nom, sig);
}

/* Each export: find the stand-in method, call it; a pending Java exception is left to the caller. */
#define APPEL(nom, sig, ...)                                              \
    jclass cls; jmethodID mid = methode(env, &cls, nom, sig);             \
    if (mid == NULL) return NULL;                                         \
    return (*env)->CallStaticObjectMethod(env, cls, mid, ##__VA_ARGS__);

#define F(nom) Java_fr_pelneno_SesamVitale_##nom

JNIEXPORT jobject JNICALL F(setApiPath)(JNIEnv *env, jobject self, jstring a)
{ APPEL("setApiPath", "(" STR ")" SIG_RET, a) }

JNIEXPORT jobject JNICALL F(srtInitTrace)(JNIEnv *env, jobject self, jstring a, jstring b, jint c, jint d)
{ APPEL("srtInitTrace", "(" STR STR "II)" SIG_RET, a, b, c, d) }

JNIEXPORT jobject JNICALL F(srtInitLIB2)(JNIEnv *env, jobject self, jstring a)
{ APPEL("srtInitLIB2", "(" STR ")" SIG_RET, a) }

JNIEXPORT jobject JNICALL F(srtTermLIB)(JNIEnv *env, jobject self)
{ APPEL("srtTermLIB", "()" SIG_RET) }

JNIEXPORT jobject JNICALL F(srtLireVersion)(JNIEnv *env, jobject self)
{ APPEL("srtLireVersion", "()" SIG_RET) }

JNIEXPORT jobject JNICALL F(srtSauvegarderReferentiel)(JNIEnv *env, jobject self, jstring a)
{ APPEL("srtSauvegarderReferentiel", "(" STR ")" SIG_RET, a) }

JNIEXPORT jobject JNICALL F(srtRechercherParMotCle)(JNIEnv *env, jobject self, jstring a, jint b)
{ APPEL("srtRechercherParMotCle", "(" STR "I)" SIG_RET, a, b) }

JNIEXPORT jobject JNICALL F(srtRechercherParFiltre)(JNIEnv *env, jobject self, jstring a)
{ APPEL("srtRechercherParFiltre", "(" STR ")" SIG_RET, a) }

JNIEXPORT jobject JNICALL F(srtConsulterDonnee)(JNIEnv *env, jobject self, jstring a, jstring b, jstring c)
{ APPEL("srtConsulterDonnee", "(" STR STR STR ")" SIG_RET, a, b, c) }

JNIEXPORT jobject JNICALL F(srtModifierDonnee)(JNIEnv *env, jobject self, jstring a, jstring b, jstring c)
{ APPEL("srtModifierDonnee", "(" STR STR STR ")" SIG_RET, a, b, c) }

JNIEXPORT jobject JNICALL F(srtAnnulerModification)(JNIEnv *env, jobject self, jstring a, jstring b)
{ APPEL("srtAnnulerModification", "(" STR STR ")" SIG_RET, a, b) }

JNIEXPORT jobject JNICALL F(srtControlerDonnees)(JNIEnv *env, jobject self, jstring a, jstring b, jstring c)
{ APPEL("srtControlerDonnees", "(" STR STR STR ")" SIG_RET, a, b, c) }

JNIEXPORT jobject JNICALL F(srtAppliquerRegle)(JNIEnv *env, jobject self, jstring a, jstring b)
{ APPEL("srtAppliquerRegle", "(" STR STR ")" SIG_RET, a, b) }

JNIEXPORT jobject JNICALL F(srtControleComplet)(JNIEnv *env, jobject self, jstring a)
{ APPEL("srtControleComplet", "(" STR ")" SIG_RET, a) }

JNIEXPORT jobject JNICALL F(stsInitTrace)(JNIEnv *env, jobject self, jstring a, jstring b, jint c, jint d)
{ APPEL("stsInitTrace", "(" STR STR "II)" SIG_RET, a, b, c, d) }

JNIEXPORT jobject JNICALL F(stsInitLIB2)(JNIEnv *env, jobject self, jstring a)
{ APPEL("stsInitLIB2", "(" STR ")" SIG_RET, a) }

JNIEXPORT jobject JNICALL F(stsTermLIB)(JNIEnv *env, jobject self)
{ APPEL("stsTermLIB", "()" SIG_RET) }

JNIEXPORT jobject JNICALL F(stsLireVersion)(JNIEnv *env, jobject self)
{ APPEL("stsLireVersion", "()" SIG_RET) }

JNIEXPORT jobject JNICALL F(stsAssistance)(JNIEnv *env, jobject self, jchar a, jint b, jstring c)
{ APPEL("stsAssistance", "(CI" STR ")" SIG_RET, a, b, c) }

JNIEXPORT jobject JNICALL F(stsTarification)(JNIEnv *env, jobject self, jchar a, jstring b)
{ APPEL("stsTarification", "(C" STR ")" SIG_RET, a, b) }
