package com.obvonor.simpleworkout1;

/**
 * The UI that UserAddedStuffService may hold; the service calls nothing on it.
 */
public interface IUASUI {
}
