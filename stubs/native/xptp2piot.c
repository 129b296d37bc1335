/* Stand-in for the native XPT P2P library (libxptp2piot-lib) behind com.example.xpt_p2p.IotXptP2p:
 * keeps the sessions of (product key, device name, channel) as XptP2pManager names them, reports
 * their state through the init callback, and answers record queries for a simulated SD card that
 * has recorded around the clock in 10-minute files for the last three days. It links to no device. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MAX_SESSIONS 64
#define STATE_RECONN_SUCC 2
#define STATE_DISCONNECT 3
#define CARD_SPAN_S (3 * 24 * 3600)
#define FILE_S 600

typedef struct {
    int used;
    char pk[96];
    char dn[96];
    int channel;
} session_t;

static JavaVM *g_vm;
static jobject g_callback;
static jlong g_context;
static int g_inited;
static session_t g_sessions[MAX_SESSIONS];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

typedef struct {
    int kind; /* 0 state change, 1 command reply */
    int session;
    int state;
    char *json;
} event_t;

static void deliver(event_t *ev) {
    JNIEnv *env;
    if ((*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL) != JNI_OK) return;
    pthread_mutex_lock(&g_lock);
    jobject cb = g_callback ? (*env)->NewLocalRef(env, g_callback) : NULL;
    jlong ctx = g_context;
    pthread_mutex_unlock(&g_lock);
    if (cb) {
        jclass cls = (*env)->GetObjectClass(env, cb);
        if (ev->kind == 0) {
            jmethodID m = (*env)->GetMethodID(env, cls, "onStateChange", "(JII)V");
            (*env)->CallVoidMethod(env, cb, m, ctx, ev->session, ev->state);
        } else {
            jmethodID m = (*env)->GetMethodID(env, cls, "onReceiveCmd", "(JILjava/lang/String;I)I");
            jstring s = (*env)->NewStringUTF(env, ev->json);
            (*env)->CallIntMethod(env, cb, m, ctx, ev->session, s, (jint) strlen(ev->json));
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
}

static void *event_thread(void *arg) {
    event_t *ev = arg;
    usleep(30 * 1000); /* the device answers after the request has returned */
    deliver(ev);
    free(ev->json);
    free(ev);
    return NULL;
}

static void post_event(int kind, int session, int state, char *json) {
    event_t *ev = calloc(1, sizeof(event_t));
    ev->kind = kind;
    ev->session = session;
    ev->state = state;
    ev->json = json;
    pthread_t t;
    if (pthread_create(&t, NULL, event_thread, ev) == 0) {
        pthread_detach(t);
    } else {
        free(json);
        free(ev);
    }
}

static int find_session(const char *pk, const char *dn, int channel) {
    for (int i = 0; i < MAX_SESSIONS; i++) {
        if (g_sessions[i].used && g_sessions[i].channel == channel && strcmp(g_sessions[i].pk, pk) == 0 && strcmp(g_sessions[i].dn, dn) == 0) return i;
    }
    return -1;
}

static int valid_session(int id) {
    return id >= 0 && id < MAX_SESSIONS && g_sessions[id].used;
}

/* Opens (or finds) the session of pk/dn/channel; -1 before init or on bad names. */
static int connect_session(JNIEnv *env, jstring jpk, jstring jdn, int channel, int *created) {
    if (!jpk || !jdn) return -1;
    const char *pk = (*env)->GetStringUTFChars(env, jpk, NULL);
    const char *dn = (*env)->GetStringUTFChars(env, jdn, NULL);
    int id = -1;
    *created = 0;
    pthread_mutex_lock(&g_lock);
    if (g_inited && *pk && *dn && strlen(pk) < sizeof(g_sessions[0].pk) && strlen(dn) < sizeof(g_sessions[0].dn)) {
        id = find_session(pk, dn, channel);
        for (int i = 0; id < 0 && i < MAX_SESSIONS; i++) {
            if (!g_sessions[i].used) {
                g_sessions[i].used = 1;
                strcpy(g_sessions[i].pk, pk);
                strcpy(g_sessions[i].dn, dn);
                g_sessions[i].channel = channel;
                id = i;
                *created = 1;
            }
        }
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, jpk, pk);
    (*env)->ReleaseStringUTFChars(env, jdn, dn);
    return id;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_init(JNIEnv *env, jclass cls, jstring host, jstring a1, jstring a2, jstring a3,
        jstring a4, jstring a5, jstring a6, jstring a7, jstring a8, jint limit, jlong context, jobject callback) {
    if (!host || (*env)->GetStringUTFLength(env, host) == 0 || !callback) return -1;
    (*env)->GetJavaVM(env, &g_vm);
    pthread_mutex_lock(&g_lock);
    if (g_callback) (*env)->DeleteGlobalRef(env, g_callback);
    g_callback = (*env)->NewGlobalRef(env, callback);
    g_context = context;
    g_inited = 1;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_destory(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&g_lock);
    memset(g_sessions, 0, sizeof(g_sessions));
    if (g_callback) (*env)->DeleteGlobalRef(env, g_callback);
    g_callback = NULL;
    g_inited = 0;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_setUsertoken(JNIEnv *env, jclass cls, jstring token) {
    return g_inited && token ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_preconnect(JNIEnv *env, jclass cls, jstring pk, jstring dn, jint channel, jint mode, jint timeout) {
    int created = 0;
    int id = connect_session(env, pk, dn, channel, &created);
    if (created) post_event(0, id, STATE_RECONN_SUCC, NULL);
    return id;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_sessionConnect(JNIEnv *env, jclass cls, jstring pk, jstring dn, jint channel, jint mode, jint timeout) {
    return Java_com_example_xpt_1p2p_IotXptP2p_preconnect(env, cls, pk, dn, channel, mode, timeout);
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_getSession(JNIEnv *env, jclass cls, jstring jpk, jstring jdn, jint channel) {
    if (!jpk || !jdn) return -1;
    const char *pk = (*env)->GetStringUTFChars(env, jpk, NULL);
    const char *dn = (*env)->GetStringUTFChars(env, jdn, NULL);
    pthread_mutex_lock(&g_lock);
    int id = g_inited ? find_session(pk, dn, channel) : -1;
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, jpk, pk);
    (*env)->ReleaseStringUTFChars(env, jdn, dn);
    return id;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_sessionDisconnect(JNIEnv *env, jclass cls, jint id) {
    pthread_mutex_lock(&g_lock);
    int ok = valid_session(id);
    if (ok) g_sessions[id].used = 0;
    pthread_mutex_unlock(&g_lock);
    if (!ok) return -1;
    post_event(0, id, STATE_DISCONNECT, NULL);
    return 0;
}

/* 0 = LAN: the stand-in's devices are all on this machine. */
JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_checkSessionConnectType(JNIEnv *env, jclass cls, jint id) {
    pthread_mutex_lock(&g_lock);
    int ok = valid_session(id);
    pthread_mutex_unlock(&g_lock);
    return ok ? 0 : -1;
}

static int session_ok(int id) {
    pthread_mutex_lock(&g_lock);
    int ok = valid_session(id);
    pthread_mutex_unlock(&g_lock);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_startPTZAction(JNIEnv *env, jclass cls, jint id, jint type, jint speed) {
    return session_ok(id);
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_stopPTZAction(JNIEnv *env, jclass cls, jint id) {
    return session_ok(id);
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_ptzActionControl(JNIEnv *env, jclass cls, jint id, jint type, jint step) {
    return session_ok(id);
}

/* Called as (playId, session, messageId); the device accepts the call and says so. */
JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_startVoiceCall(JNIEnv *env, jclass cls, jstring playId, jint id, jstring messageId) {
    if (session_ok(id) != 0 || !messageId) return -1;
    const char *mid = (*env)->GetStringUTFChars(env, messageId, NULL);
    char *json = malloc(strlen(mid) + 96);
    sprintf(json, "{\"messageId\":\"%s\",\"data\":{\"payload\":{\"result\":0}}}", mid);
    (*env)->ReleaseStringUTFChars(env, messageId, mid);
    post_event(1, id, 0, json);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_stopVoiceCall(JNIEnv *env, jclass cls, jstring playId, jint id) {
    return session_ok(id);
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_sendDataAudio(JNIEnv *env, jclass cls, jint id, jint a, jint b, jint c, jint d, jint e, jlong ts, jbyteArray data) {
    return session_ok(id) == 0 && data ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_sendDataVideo(JNIEnv *env, jclass cls, jint id, jint a, jint b, jint c, jint d, jboolean key, jlong ts, jbyteArray data) {
    return session_ok(id) == 0 && data ? 0 : -1;
}

/* The card holds files from now - CARD_SPAN_S to now, aligned to FILE_S. */
static time_t card_begin(time_t now) {
    time_t b = now - CARD_SPAN_S;
    return b - b % FILE_S;
}

/* Called as (session, "yyyy-MM", messageId): payload.month has one '0'/'1' per day of the month. */
JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_queryMonthRecord(JNIEnv *env, jclass cls, jint id, jstring jmonth, jstring jmid) {
    if (session_ok(id) != 0 || !jmonth || !jmid) return -1;
    const char *month = (*env)->GetStringUTFChars(env, jmonth, NULL);
    int year = 0, mon = 0;
    int parsed = sscanf(month, "%d-%d", &year, &mon) == 2 || sscanf(month, "%4d%2d", &year, &mon) == 2;
    (*env)->ReleaseStringUTFChars(env, jmonth, month);
    if (!parsed || mon < 1 || mon > 12) return -1;
    time_t now = time(NULL), begin = card_begin(now);
    char flags[32] = {0};
    int days = 0;
    for (int d = 1; d <= 31; d++) {
        struct tm t = {0};
        t.tm_year = year - 1900; t.tm_mon = mon - 1; t.tm_mday = d; t.tm_isdst = -1;
        time_t start = mktime(&t);
        if (t.tm_mon != mon - 1) break;
        struct tm n = {0};
        n.tm_year = year - 1900; n.tm_mon = mon - 1; n.tm_mday = d + 1; n.tm_isdst = -1;
        time_t end = mktime(&n);
        flags[days++] = (start < now && end > begin) ? '1' : '0';
    }
    const char *mid = (*env)->GetStringUTFChars(env, jmid, NULL);
    char *json = malloc(strlen(mid) + 128);
    sprintf(json, "{\"messageId\":\"%s\",\"data\":{\"payload\":{\"month\":\"%s\"}}}", mid, flags);
    (*env)->ReleaseStringUTFChars(env, jmid, mid);
    post_event(1, id, 0, json);
    return 0;
}

/* Called as (session, begin_s, end_s, size, type, messageId): payload.records lists the files in [begin, end). */
JNIEXPORT jint JNICALL Java_com_example_xpt_1p2p_IotXptP2p_queryRecordList(JNIEnv *env, jclass cls, jint id, jint begin_s, jint end_s, jint size, jint type, jstring jmid) {
    if (session_ok(id) != 0 || !jmid || end_s < begin_s || size < 0) return -1;
    time_t now = time(NULL), first = card_begin(now);
    time_t t = begin_s > first ? begin_s - (begin_s - first) % FILE_S : first;
    const char *mid = (*env)->GetStringUTFChars(env, jmid, NULL);
    size_t cap = strlen(mid) + 128 + (size_t) (size > 0 ? size : 0) * 128;
    char *json = malloc(cap);
    int n = sprintf(json, "{\"messageId\":\"%s\",\"data\":{\"payload\":{\"records\":[", mid);
    (*env)->ReleaseStringUTFChars(env, jmid, mid);
    int count = 0;
    for (; t < end_s && t + FILE_S <= now && count < size; t += FILE_S) {
        if (t + FILE_S <= begin_s) continue;
        struct tm lt;
        localtime_r(&t, &lt);
        char name[32];
        strftime(name, sizeof(name), "%Y%m%d%H%M%S.mp4", &lt);
        n += sprintf(json + n, "%s{\"fileName\":\"%s\",\"startTime\":%ld,\"endTime\":%ld,\"size\":%d,\"type\":%d}",
                count ? "," : "", name, (long) t, (long) (t + FILE_S), 6 * 1024 * 1024, type);
        count++;
    }
    sprintf(json + n, "]}}}");
    post_event(1, id, 0, json);
    return 0;
}
