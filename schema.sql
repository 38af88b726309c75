create table iplogging(time timestamp, restimeamazon bigint, restimegoogle bigint, restimeyoutube bigint);
