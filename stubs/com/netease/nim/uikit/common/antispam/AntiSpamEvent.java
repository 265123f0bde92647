// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: posted on the
// event bus when a text was refused by the client-side keyword check.
package com.netease.nim.uikit.common.antispam;

public class AntiSpamEvent {
}
