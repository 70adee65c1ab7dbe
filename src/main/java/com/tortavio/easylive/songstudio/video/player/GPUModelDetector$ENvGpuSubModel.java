/*
 * Lists finer GPU variant labels, grouped after keNvGpuSubModel_Unknown in the same family order
 * as the model enum; constants take ordinals in declaration order, so inserting one shifts the
 * ordinals of all that follow.
 */
package com.tortavio.easylive.songstudio.video.player;

// GPU的具体版本
enum GPUModelDetector$ENvGpuSubModel
{
	keNvGpuSubModel_Unknown,
        keNvGpuSubModel_Adreno,
		keNvGpuSubModel_Mali,
		keNvGpuSubModel_Mali_MP,

		keNvGpuSubModel_Mali_T,

		keNvGpuSubModel_PowerVR_SGX,
		keNvGpuSubModel_PowerVR_SGX_MP,
		keNvGpuSubModel_PowerVR_SGX_MP2,
		keNvGpuSubModel_PowerVR_Rogue_Han,
		keNvGpuSubModel_PowerVR_Rogue_Hood,
		keNvGpuSubModel_PowerVR_Rogue_G,
		keNvGpuSubModel_Intel_HD_Graphics,
		keNvGpuSubModel_NVIDIA_Tegra,
		keNvGpuSubModel_NVIDIA_Tegra_X1,
		keNvGpuSubModel_NVIDIA_AP,
		keNvGpuSubModel_Vivante_GC,
		keNvGpuSubModel_VideoCore_IV_HW,
}
