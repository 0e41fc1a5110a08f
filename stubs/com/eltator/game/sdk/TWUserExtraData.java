// Stand-in for the host SDK's player data handed to submitExtraData.
package com.eltator.game.sdk;

public class TWUserExtraData {
}
