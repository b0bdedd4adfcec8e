/*
 * 替身：DM 接口动态库 libdmApi.so（DM 的原库不在本仓库中）。JImpExp 只加载它，不调用其中的函数。
 */
