package com.valnemex.d9.disneylongjump;

/**
 * Pose codes 0 to 9, each value distinct.
 */
interface BODYSTATE {
	/**默认姿势*/
	int STAND = 0;
	/**助跑*/
	int RAMP_UP = 1;
	/**加速跑*/
	int RUN = 2;
	/**全力快跑*/
	int RUNFAST = 3;
	
	/**飞行姿态*/
	int JUMP = 4;
	/**飞行最高点的姿态，多了两个舞动的脚的动画*/
	int PEAK = 5;
	/**着陆准备姿态*/
	int LAND = 6;
	/**获胜姿态*/
	int BOWS = 7;
	/**失败姿态*/
	int BOWSBAD = 8;
	/**在地上起身*/
	int FLOP = 9;
	
}
