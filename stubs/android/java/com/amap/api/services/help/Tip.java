// Stand-in for AMap's input-tips Tip: a type only.
package com.amap.api.services.help;

public class Tip {
}
