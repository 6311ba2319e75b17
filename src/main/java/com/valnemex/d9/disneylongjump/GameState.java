package com.valnemex.d9.disneylongjump;

/**
 * Phase codes 0 to 7; each trailing comment repeats its value.
 */
interface GameState {
	 
	 int TITLE=0;                  //0 游戏标题

	 int COUNTDOWN = 1;            //1 倒计时   
	 
	 int RUN=2;                    //2 助跑阶段     
	 
	 int JUMPAREA_START = 3;       //3 跳台 
	 
	 int JUMPAREA_END = 4;       //4 跳台
	 
	 int JUMP=5;                   //5 飞行阶段
	 
	 int LAND=6;                   //6 着陆阶段
	 
	 int FINISH=7;                 //7 结束
     
}
