/*
 * Stand-in for libigalcon2, the game's native engine, which is not part of the project and is not
 * rebuilt. It draws nothing and keeps no game: it plays the engine's part towards Welvonor, calling
 * its static callbacks at one plain point each, and prints one line for each call it is given.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define ENGINE(name) JNICALL Java_com_welvonor_igalcon_Welvonor_##name
#define LOOKUP(name, signature) name = (*env)->GetStaticMethodID(env, game, #name, signature)

static jclass game;
static jmethodID load_texture, sound_load, sound_play, music_play, music_volume, get_docdir, get_udid, force_quit;
static int width, height, texture, sound;
static long frames;

static void say(const char *format, ...)
{
	va_list args;
	va_start(args, format);
	printf("igalcon2: ");
	vprintf(format, args);
	printf("\n");
	fflush(stdout);
	va_end(args);
}

/* The engine's state file in the activity's documents folder. */
static FILE *state_file(JNIEnv *env, const char *mode)
{
	char path[4096];
	jstring docdir = (*env)->CallStaticObjectMethod(env, game, get_docdir);
	const char *dir = (*env)->GetStringUTFChars(env, docdir, NULL);
	snprintf(path, sizeof path, "%s/igalcon2.state", dir);
	(*env)->ReleaseStringUTFChars(env, docdir, dir);
	return fopen(path, mode);
}

void ENGINE(jniinit)(JNIEnv *env, jobject self)
{
	if(game != NULL) (*env)->DeleteGlobalRef(env, game);
	game = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, self));
	LOOKUP(load_texture, "(Ljava/lang/String;)I");
	LOOKUP(sound_load, "(Ljava/lang/String;)I");
	LOOKUP(sound_play, "(I)V");
	LOOKUP(music_play, "(Ljava/lang/String;)V");
	LOOKUP(music_volume, "(F)V");
	LOOKUP(get_docdir, "()Ljava/lang/String;");
	LOOKUP(get_udid, "()Ljava/lang/String;");
	LOOKUP(force_quit, "()V");
	say("jniinit");
}

void ENGINE(gfxinit)(JNIEnv *env, jobject self)
{
	texture = (*env)->CallStaticIntMethod(env, game, load_texture, (*env)->NewStringUTF(env, "texture.png"));
	say("gfxinit: texture %d", texture);
}

void ENGINE(init)(JNIEnv *env, jobject self)
{
	sound = (*env)->CallStaticIntMethod(env, game, sound_load, (*env)->NewStringUTF(env, "sound.wav"));
	(*env)->CallStaticVoidMethod(env, game, music_play, (*env)->NewStringUTF(env, "music.wav"));
	(*env)->CallStaticVoidMethod(env, game, music_volume, 0.5f);
	say("init: sound %d, music playing", sound);
}

void ENGINE(restore)(JNIEnv *env, jobject self)
{
	FILE *file = state_file(env, "r");
	frames = 0;
	if(file != NULL)
	{
		if(fscanf(file, "%ld", &frames) != 1) frames = 0;
		fclose(file);
	}
	jstring udid = (*env)->CallStaticObjectMethod(env, game, get_udid);
	const char *id = (*env)->GetStringUTFChars(env, udid, NULL);
	say("restore: %ld frames, device %s", frames, id);
	(*env)->ReleaseStringUTFChars(env, udid, id);
}

void ENGINE(save)(JNIEnv *env, jobject self)
{
	FILE *file = state_file(env, "w");
	if(file != NULL)
	{
		fprintf(file, "%ld\n", frames);
		fclose(file);
	}
	say("save: %ld frames", frames);
}

void ENGINE(resize)(JNIEnv *env, jobject self, jint w, jint h)
{
	width = w;
	height = h;
	say("resize: %dx%d", width, height);
}

void ENGINE(loop)(JNIEnv *env, jobject self)
{
	say("loop: frame %ld", ++frames);
}

void ENGINE(paint)(JNIEnv *env, jobject self)
{
	say("paint: frame %ld at %dx%d", frames, width, height);
}

void ENGINE(event)(JNIEnv *env, jobject self, jint type, jint x, jint y, jint z, jint button,
	jfloat dx, jfloat dy, jint state, jint character)
{
	say("event %d: at %d,%d by %g,%g, key %d", type, x, y, dx, dy, state);
	if(type == 6) (*env)->CallStaticVoidMethod(env, game, sound_play, sound);
	if(type == 4 && state == 4) (*env)->CallStaticVoidMethod(env, game, force_quit);
}

void ENGINE(deinit)(JNIEnv *env, jobject self)
{
	texture = 0;
	sound = 0;
	say("deinit");
}
