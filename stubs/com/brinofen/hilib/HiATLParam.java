// Stand-in for the platform's HiATLParam: an atomic component's named parameters; the caller fills it with put.
package com.brinofen.hilib;

import java.util.HashMap;

public class HiATLParam extends HashMap<String, String> {
}
