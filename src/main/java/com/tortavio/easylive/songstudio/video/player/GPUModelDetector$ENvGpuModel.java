/*
 * Lists GPU family labels; keNvGpuModel_Unknown is declared first, so it has ordinal 0.
 */
package com.tortavio.easylive.songstudio.video.player;

// GPU的型号
enum GPUModelDetector$ENvGpuModel
{
	keNvGpuModel_Unknown,
			keNvGpuModel_Adreno,
		keNvGpuModel_Mali,
		keNvGpuModel_PowerVR,
		keNvGpuModel_Intel,
		keNvGpuModel_NVIDIA,
		keNvGpuModel_Vivante,
		keNvGpuModel_VideoCore,

}
