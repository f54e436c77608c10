// Stand-in for a class of Unity's SCAR ad adapter, which ScarRewardedAdapter takes and does not use.
package com.unity3d.scar.adapter.common;

public class e6FQ8X {
}
