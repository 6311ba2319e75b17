/*
 * Plays short sound effects through one SoundPool. initSound loads resources under keys the caller
 * chooses, and playSound plays a key once; the newest manager is kept as the shared
 * defalutManager.
 */
package com.valnemex.d9.usersurfacedisplay;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/*
音效管理器。
用法：initSound 按 (键, R.raw 资源) 成对载入音效，playSound 按键播放一次。
最后创建的管理器即 defalutManager，游戏各部分都通过它播放。
*/
public class U_voiceManager {

	public static U_voiceManager defalutManager;

	private Context context;
	private SoundPool soundPool;
	/** 键 -> SoundPool 中的音效 id */
	private HashMap<Integer, Integer> soundMap;

	public U_voiceManager(Context context) {
		this.context = context;
		// Up to eight effects play at once on the music stream, so the music volume also sets
		// their volume.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundMap = new HashMap<Integer, Integer>();
		defalutManager = this;
	}

	/** 参数成对读取：键，R.raw 资源 id */
	public void initSound(int... keysAndResources) {
		for (int i = 0; i + 1 < keysAndResources.length; i += 2) {
			soundMap.put(keysAndResources[i], soundPool.load(context, keysAndResources[i + 1], 1));
		}
	}

	/** 播放一次该键载入的音效 */
	public void playSound(int key) {
		soundPool.play(soundMap.get(key), 1, 1, 1, 0, 1);
	}

	public void release() {
		soundPool.release();
	}
}
