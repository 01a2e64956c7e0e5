#!/usr/bin/env bash
# Prints the flat <dependency> list for pom.xml: the direct Android libraries below (roots,
# dependents first) plus everything they pull in, each at the highest version any of them asks
# for (Gradle's rule), typed from the artifact's own POM <packaging>, in dependents-first order.
# '=' forces a version (Kotlin aligned). Guava is left out: the pom pins Robolectric's 33.x.
set -euo pipefail
cd "$(dirname "$0")"
python3 resolve.py \
  com.google.android.material:material:1.4.0 \
  com.airbnb.android:lottie:3.7.0 \
  com.github.bumptech.glide:glide:4.11.0 \
  com.google.android.exoplayer:exoplayer-ui:2.14.2 \
  com.google.android.exoplayer:exoplayer-core:2.14.2 \
  com.facebook.shimmer:shimmer:0.5.0 \
  com.tbuonomo:dotsindicator:4.2 \
  androidx.appcompat:appcompat:1.3.1 \
  androidx.fragment:fragment:1.4.1 \
  androidx.recyclerview:recyclerview:1.2.1 \
  androidx.viewpager:viewpager:1.0.0 \
  androidx.cardview:cardview:1.0.0 \
  androidx.core:core:1.6.0 \
  androidx.palette:palette:1.0.0 \
  io.github.everythingme:overscroll-decor-android:1.1.1 \
  io.github.ShawnLin013:number-picker:2.4.13 \
  commons-io:commons-io:2.6 \
  =org.jetbrains.kotlin:kotlin-stdlib-jdk7:1.5.31 \
  =org.jetbrains.kotlin:kotlin-android-extensions-runtime:1.5.31 \
  2>/dev/null | grep -v ':guava:' | python3 closure2pom.py
