package com.welvonor.igalcon;

public final class ResourceImages {
}
