/*
 * Contract for writing an object of type T into a Dictionary.
 */
package com.ur.safety.persistence;

import com.ur.polyscope.persistence.Dictionary;

public interface DictionaryWriter <T>{

  void write(T t, Dictionary dictionary);

}
