/*
 * glob-lib: the build settings AppConstants reads at start. Every value comes from the build
 * (pom.xml passes them as -D settings); the defaults below point at the stand-ins of stubs/.
 */
#include <jni.h>

#ifndef GLOB_BASE_URL
#define GLOB_BASE_URL "http://127.0.0.1:8765/"
#endif
#ifndef GLOB_SINGER_NAME
#define GLOB_SINGER_NAME "Mira Vale"
#endif
#ifndef GLOB_ALBUM_TYPE
#define GLOB_ALBUM_TYPE "Album"
#endif
#ifndef GLOB_LANGUAGE
#define GLOB_LANGUAGE "English"
#endif
#ifndef GLOB_SENDER_MAIL
#define GLOB_SENDER_MAIL "app-reports@mail.invalid"
#endif
#ifndef GLOB_RECIPIENT_MAIL
#define GLOB_RECIPIENT_MAIL "developers@mail.invalid"
#endif
#ifndef GLOB_PASSWORD
#define GLOB_PASSWORD "stand-in-password"
#endif

/* URLs that callers append "&..." to end in "?" */
#define GLOB_STRING(name, value) \
    JNIEXPORT jstring JNICALL Java_com_FenteTec_SIA_UtilityClass_AppConstants_##name(JNIEnv *env, jclass cls) \
    { return (*env)->NewStringUTF(env, value); }

GLOB_STRING(GetAlbumBySingerName, GLOB_BASE_URL "AlbumBySingerName?")
GLOB_STRING(SongByAlbumId, GLOB_BASE_URL "SongByAlbumId?")
GLOB_STRING(TodayReleaseAlbum, GLOB_BASE_URL "TodayReleaseAlbum?")
GLOB_STRING(SuggestionLink, GLOB_BASE_URL "Suggestion?")
GLOB_STRING(GetMoreAppIcon, GLOB_BASE_URL "MoreAppIcon/")
GLOB_STRING(SingerName, GLOB_SINGER_NAME)
GLOB_STRING(AlbumType, GLOB_ALBUM_TYPE)
GLOB_STRING(SendUserDetail, GLOB_BASE_URL "SendUserDetail?")
GLOB_STRING(GetVersionCode, GLOB_BASE_URL "GetVersionCode?")
GLOB_STRING(GetMoreApp, GLOB_BASE_URL "GetMoreApp?")
GLOB_STRING(AddLogRecordDetail, GLOB_BASE_URL "AddLogRecordDetail?")
GLOB_STRING(Language, GLOB_LANGUAGE)
GLOB_STRING(GetIp, GLOB_BASE_URL "ip")
GLOB_STRING(SenderMail, GLOB_SENDER_MAIL)
GLOB_STRING(RecipiantMail, GLOB_RECIPIENT_MAIL)
GLOB_STRING(GetPass, GLOB_PASSWORD)
