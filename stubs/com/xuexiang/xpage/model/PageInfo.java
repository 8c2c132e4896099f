// Stand-in for the XPage library's page description (not served here).
package com.xuexiang.xpage.model;

public class PageInfo {
}
